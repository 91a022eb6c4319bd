package com.google.firebase.n;

/** Encodes a value as a single primitive. */
public interface e_2<T> extends d_2<T, f_2> {
}
