/*
 * Passes a String unchanged to the context's add(String), so the JSON context writes it as a JSON
 * string. JsonDataEncoderBuilder registers this one shared instance for String.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Stateless singleton; value must be a String, or ClassCastException is thrown.
 */
final class StringEncoder implements ValueEncoder<String> {
  /**
   * Created once when the class loads and shared by every builder, since the encoder holds no
   * fields.
   */
  private static final StringEncoder INSTANCE = new StringEncoder();

  private StringEncoder() {}

  public static ValueEncoder<String> getInstance() {
    return INSTANCE;
  }

  @Override
  public void encode(String value, ValueEncoderContext writer) throws IOException {
    writer.add(value);
  }
}
