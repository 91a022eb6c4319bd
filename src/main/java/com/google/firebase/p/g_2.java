package com.google.firebase.p;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, in the app's SharedPreferences, when the last heartbeat was sent for each user agent and
 * for all of them together. A heartbeat is due when none was recorded in the 24 hours before.
 */
public class g_2 {
  private static final String a = "FirebaseAppHeartBeat";
  private static final String b = "fire-global";
  private static final long c = 24L * 60 * 60 * 1000;
  private final SharedPreferences d;

  private g_2(Context context) {
    this.d = context.getSharedPreferences(a, Context.MODE_PRIVATE);
  }

  public static g_2 a(Context context) {
    return new g_2(context);
  }

  /** True, and the time recorded, when no heartbeat for this user agent is due to wait. */
  public synchronized boolean d(String userAgent, long millis) {
    return e(userAgent, millis);
  }

  /** The same for the global heartbeat. */
  public synchronized boolean c(long millis) {
    return e(b, millis);
  }

  private boolean e(String key, long millis) {
    if (d.contains(key) && millis - d.getLong(key, 0) < c) {
      return false;
    }
    d.edit().putLong(key, millis).apply();
    return true;
  }
}
