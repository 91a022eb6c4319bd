package com.google.firebase.p;

import android.content.Context;

/** Provides the heartbeat storage of a Context. */
final class a_2 implements com.google.firebase.inject.Provider<g_2> {
  private final Context a;

  private a_2(Context context) {
    this.a = context;
  }

  static com.google.firebase.inject.Provider<g_2> a(Context context) {
    return new a_2(context);
  }

  @Override
  public g_2 get() {
    return d_2.access$100(a);
  }
}
