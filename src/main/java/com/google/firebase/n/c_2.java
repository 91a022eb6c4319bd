package com.google.firebase.n;

/** Encodes an object as a nested structure. */
public interface c_2<T> extends d_2<T, f_2> {
}
