package com.google.firebase.l.b;

/** Listens for token changes. */
public interface a_2 {
}
