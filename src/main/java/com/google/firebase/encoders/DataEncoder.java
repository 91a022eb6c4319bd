package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

/** Encodes an object, as a string or onto a writer. */
public interface DataEncoder {
  String encode(Object object);

  void encode(Object object, Writer writer) throws IOException;
}
