package com.google.firebase.auth;

/** The result of a token request. */
public class GetTokenResult {
}
