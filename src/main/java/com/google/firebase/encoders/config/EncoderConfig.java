package com.google.firebase.encoders.config;

import com.google.firebase.encoders.ObjectEncoder;

/** Encoders are registered here. */
public interface EncoderConfig<T extends EncoderConfig<T>> {
  <U> T registerEncoder(Class<U> cls, ObjectEncoder<? super U> encoder);
}
