package com.google.firebase.n;

import java.io.IOException;
import java.io.Writer;

/** Encodes an object, as a string or onto a writer. */
public interface a_2 {
  String a(Object object);

  void b(Object object, Writer writer) throws IOException;
}
