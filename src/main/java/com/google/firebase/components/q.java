package com.google.firebase.components;

/** A component's dependency on a class: the one instance required, or the set of all. */
public final class q {
  private final Class<?> a;
  private final boolean b;

  private q(Class<?> cls, boolean set) {
    this.a = cls;
    this.b = set;
  }

  /** A required dependency on the one instance of {@code cls}. */
  public static q i(Class<?> cls) {
    return new q(cls, false);
  }

  /** A dependency on the set of every instance of {@code cls}. */
  public static q j(Class<?> cls) {
    return new q(cls, true);
  }

  public Class<?> a() {
    return a;
  }

  /** True when this is a dependency on a set. */
  public boolean b() {
    return b;
  }
}
