package com.google.firebase.encoders;

/** Thrown when a value can't be encoded. */
public final class EncodingException extends RuntimeException {
  public EncodingException(String message) {
    super(message);
  }
}
