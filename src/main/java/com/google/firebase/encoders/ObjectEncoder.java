package com.google.firebase.encoders;

/** Encodes an object as a nested structure. */
public interface ObjectEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
