package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.q;

public class h {
  public interface a_2<T> {
    String a(T t);
  }

  public static com.google.firebase.components.d_2<?> a(String libraryName, String versionName) {
    // Library name and version are fixed when the component is registered.
    return com.google.firebase.components.d_2.g(f_2.a(libraryName, versionName), f_2.class);
  }

  public static com.google.firebase.components.d_2<?> b(
      final String library, final a_2<Context> versionExtractor) {
    // The version is computed from the Context when the component is created, not when it is
    // registered.
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.h(f_2.class);
    builder.b(q.i(Context.class));
    builder.e(g_2.b(library, versionExtractor));
    return builder.c();
  }

  // Body of the component factory created in b().
  static f_2 access$000(String library, a_2 versionExtractor, com.google.firebase.components.e_2 container) {
    // Whatever string versionExtractor returns becomes the version.
    return f_2.a(library, versionExtractor.a((Context) container.a(Context.class)));
  }
}
