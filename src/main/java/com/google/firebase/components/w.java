package com.google.firebase.components;

/** Asks its provider once, on the first get(), and keeps the result. */
public class w<T> implements com.google.firebase.q.b_2<T> {
  private com.google.firebase.q.b_2<T> a;
  private volatile T b;

  public w(com.google.firebase.q.b_2<T> provider) {
    this.a = provider;
  }

  @Override
  public T get() {
    if (a != null) {
      synchronized (this) {
        if (a != null) {
          b = a.get();
          a = null;
        }
      }
    }
    return b;
  }
}
