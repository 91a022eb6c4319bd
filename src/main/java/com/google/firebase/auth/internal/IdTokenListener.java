package com.google.firebase.auth.internal;

/** Listens for token changes. */
public interface IdTokenListener {
}
