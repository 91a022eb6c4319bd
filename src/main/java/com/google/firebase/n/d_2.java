package com.google.firebase.n;

import java.io.IOException;

/** Encodes a value of type TValue through a context of type TContext. */
public interface d_2<TValue, TContext> {
  void a(TValue value, TContext context) throws IOException;
}
