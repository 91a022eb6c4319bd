package com.google.firebase.l;

/** The result of a token request. */
public class a_2 {
}
