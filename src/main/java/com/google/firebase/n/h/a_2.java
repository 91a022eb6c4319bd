package com.google.firebase.n.h;

/**
 * Stateless shared singleton used as the fallback when no encoder is registered for a value's
 * class.
 */
final class a_2 implements com.google.firebase.n.c_2 {
  private static final a_2 a = new a_2();

  private a_2() {}

  public static com.google.firebase.n.c_2 b() {
    return a;
  }

  @Override
  public void a(Object obj, Object context) {
    // Always throws, so unregistered types fail loudly; a null obj throws NullPointerException
    // here instead.
    throw new com.google.firebase.n.b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
