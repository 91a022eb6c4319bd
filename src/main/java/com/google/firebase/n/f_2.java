package com.google.firebase.n;

import java.io.IOException;

/** What a value encoder writes to. */
public interface f_2 {
  f_2 d(String value) throws IOException;

  f_2 e(boolean value) throws IOException;
}
