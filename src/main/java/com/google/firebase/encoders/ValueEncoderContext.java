package com.google.firebase.encoders;

import java.io.IOException;

/** What a value encoder writes to. */
public interface ValueEncoderContext {
  ValueEncoderContext add(String value) throws IOException;

  ValueEncoderContext add(boolean value) throws IOException;
}
