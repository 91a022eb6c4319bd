package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class h {
  public interface a_2<T> {
    String a(T t);
  }

  public static Component<?> a(String libraryName, String versionName) {
    // Library name and version are fixed when the component is registered.
    return Component.intoSet(f_2.a(libraryName, versionName), f_2.class);
  }

  public static Component<?> b(
      final String library, final a_2<Context> versionExtractor) {
    // The version is computed from the Context when the component is created, not when it is
    // registered.
    Component.Builder builder = Component.intoSetBuilder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.b(library, versionExtractor));
    return builder.build();
  }

  // Body of the component factory created in b().
  static f_2 access$000(String library, a_2 versionExtractor, ComponentContainer container) {
    // Whatever string versionExtractor returns becomes the version.
    return f_2.a(library, versionExtractor.a((Context) container.get(Context.class)));
  }
}
