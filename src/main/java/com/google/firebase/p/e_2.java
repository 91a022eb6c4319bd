package com.google.firebase.p;

/** Consumes heartbeats; every registered one is gathered into a set. */
public interface e_2 {
}
