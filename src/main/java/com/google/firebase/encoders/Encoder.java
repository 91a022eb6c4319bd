package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes a value of type TValue through a context of type TContext. */
public interface Encoder<TValue, TContext> {
  void encode(TValue value, TContext context) throws IOException;
}
