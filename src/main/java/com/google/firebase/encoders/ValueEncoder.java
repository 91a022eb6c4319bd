package com.google.firebase.encoders;

/** Encodes a value as a single primitive. */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
