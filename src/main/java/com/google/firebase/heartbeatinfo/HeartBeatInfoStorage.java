package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, in the app's SharedPreferences, when the last heartbeat was sent for each user agent and
 * for all of them together. A heartbeat is due when none was recorded in the 24 hours before.
 */
public class HeartBeatInfoStorage {
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
  private static final String GLOBAL = "fire-global";
  private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;
  private final SharedPreferences sharedPreferences;

  private HeartBeatInfoStorage(Context context) {
    this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public static HeartBeatInfoStorage getInstance(Context context) {
    return new HeartBeatInfoStorage(context);
  }

  /** True, and the time recorded, when no heartbeat for this user agent is due to wait. */
  public synchronized boolean shouldSendSdkHeartBeat(String userAgent, long millis) {
    return shouldSendHeartBeat(userAgent, millis);
  }

  /** The same for the global heartbeat. */
  public synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return shouldSendHeartBeat(GLOBAL, millis);
  }

  private boolean shouldSendHeartBeat(String key, long millis) {
    if (sharedPreferences.contains(key)
        && millis - sharedPreferences.getLong(key, 0) < ONE_DAY_MILLIS) {
      return false;
    }
    sharedPreferences.edit().putLong(key, millis).apply();
    return true;
  }
}
