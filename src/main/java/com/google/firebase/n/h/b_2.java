package com.google.firebase.n.h;

import com.google.firebase.n.f_2;

import java.io.IOException;

/**
 * Stateless singleton; value must be a String, or the cast throws ClassCastException.
 */
final class b_2 implements com.google.firebase.n.e_2 {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.n.e_2 b() {
    return a;
  }

  @Override
  public void a(Object value, Object writer) throws IOException {
    ((f_2) writer).d((String) value);
  }
}
