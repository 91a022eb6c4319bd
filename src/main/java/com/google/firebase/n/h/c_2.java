package com.google.firebase.n.h;

import com.google.firebase.n.f_2;

import java.io.IOException;

/** Encodes {@link Boolean} values. */
final class c_2 implements com.google.firebase.n.e_2 {
  private static final c_2 a = new c_2();

  private c_2() {}

  public static com.google.firebase.n.e_2 b() {
    return a;
  }

  /**
   * A non-Boolean obj fails the cast with ClassCastException; the singleton keeps no state.
   */
  @Override
  public void a(Object obj, Object context) throws IOException {
    ((f_2) context).e((Boolean) obj);
  }
}
