package com.google.firebase.heartbeatinfo;

/** Tells which heartbeats are due for a user agent. */
public interface HeartBeatInfo {
  enum HeartBeat {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }

  HeartBeat getHeartBeatCode(String userAgent);
}
