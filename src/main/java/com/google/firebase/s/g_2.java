package com.google.firebase.s;

/** The factory of a library version read from the Context. */
final class g_2 implements com.google.firebase.components.ComponentFactory<f_2> {
  private final String a;
  private final h.a_2<android.content.Context> b;

  private g_2(String library, h.a_2<android.content.Context> versionExtractor) {
    this.a = library;
    this.b = versionExtractor;
  }

  static com.google.firebase.components.ComponentFactory<f_2> b(
      String library, h.a_2<android.content.Context> versionExtractor) {
    return new g_2(library, versionExtractor);
  }

  @Override
  public f_2 create(com.google.firebase.components.ComponentContainer container) {
    return h.access$000(a, b, container);
  }
}
