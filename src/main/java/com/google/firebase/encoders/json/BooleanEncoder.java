package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Encodes {@link Boolean} values. */
final class BooleanEncoder implements ValueEncoder<Boolean> {
  private static final BooleanEncoder INSTANCE = new BooleanEncoder();

  private BooleanEncoder() {}

  public static ValueEncoder<Boolean> getInstance() {
    return INSTANCE;
  }

  /**
   * A non-Boolean obj, passed through the raw type, throws ClassCastException; the singleton
   * keeps no state.
   */
  @Override
  public void encode(Boolean obj, ValueEncoderContext context) throws IOException {
    context.add(obj);
  }
}
