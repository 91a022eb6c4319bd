package com.google.firebase.n.g;

import com.google.firebase.n.c_2;

/** Encoders are registered here. */
public interface b_2 {
  <T> b_2 a(Class<T> cls, c_2<? super T> encoder);
}
