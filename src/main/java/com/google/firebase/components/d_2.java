package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the interface it provides, what it depends on, and the factory that makes its
 * instance. A set member is gathered with the others of its interface into one set.
 */
public final class d_2<T> {
  private final Class<T> a;
  private final Set<q> b;
  private final g_2<T> c;
  private final boolean d;

  private d_2(Class<T> cls, Set<q> dependencies, g_2<T> factory, boolean setMember) {
    this.a = cls;
    this.b = Collections.unmodifiableSet(dependencies);
    this.c = factory;
    this.d = setMember;
  }

  /** A builder for the component that provides {@code cls}. */
  public static <T> b_2<T> a(Class<T> cls) {
    return new b_2<>(cls, false);
  }

  /** A builder for a member of the set of {@code cls}. */
  public static <T> b_2<T> h(Class<T> cls) {
    return new b_2<>(cls, true);
  }

  /** A member of the set of {@code cls} whose instance is always {@code value}. */
  public static <T> d_2<T> g(final T value, Class<T> cls) {
    return h(cls).e(new g_2<T>() {
      @Override
      public T a(e_2 container) {
        return value;
      }
    }).c();
  }

  public Class<T> b() {
    return a;
  }

  public Set<q> c() {
    return b;
  }

  public g_2<T> d() {
    return c;
  }

  /** True when this component is a member of a set. */
  public boolean e() {
    return d;
  }

  public static final class b_2<T> {
    private final Class<T> a;
    private final Set<q> b = new HashSet<>();
    private g_2<T> c;
    private final boolean d;

    private b_2(Class<T> cls, boolean setMember) {
      this.a = cls;
      this.d = setMember;
    }

    public b_2<T> b(q dependency) {
      b.add(dependency);
      return this;
    }

    public b_2<T> e(g_2<T> factory) {
      c = factory;
      return this;
    }

    public d_2<T> c() {
      return new d_2<>(a, b, c, d);
    }
  }
}
