package com.google.firebase.components;

import java.util.Set;

/** The container a component factory reads its dependencies from. */
public interface e_2 {
  /** The one instance registered for {@code cls}. */
  <T> T a(Class<T> cls);

  /** Every instance registered for {@code cls} as a member of a set; may be empty. */
  <T> Set<T> b(Class<T> cls);
}
