/*
 * Last-resort object encoder, one shared stateless instance, that rejects every value by throwing
 * an EncodingException naming its class.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

final class DefaultFallbackEncoder implements ObjectEncoder<Object> {
  private static final DefaultFallbackEncoder INSTANCE = new DefaultFallbackEncoder();

  private DefaultFallbackEncoder() {}

  public static ObjectEncoder<Object> getInstance() {
    return INSTANCE;
  }

  @Override
  public void encode(Object obj, ValueEncoderContext context) {
    // getCanonicalName gives null for anonymous or local classes, so the message can read "null".
    throw new EncodingException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
