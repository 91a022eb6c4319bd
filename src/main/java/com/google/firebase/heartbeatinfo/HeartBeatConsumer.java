package com.google.firebase.heartbeatinfo;

/** Consumes heartbeats; every registered one is gathered into a set. */
public interface HeartBeatConsumer {
}
