/*
 * Thread factory for the heartbeat executor. Each thread comes from
 * DefaultHeartBeatInfo.newThread, so every thread is named heartbeat-information-executor.
 */
package com.google.firebase.heartbeatinfo;

import java.util.concurrent.ThreadFactory;

/** Makes the heartbeat executor's threads. */
final class HeartBeatThreadFactory implements ThreadFactory {
  private static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

  private HeartBeatThreadFactory() {}

  static ThreadFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return DefaultHeartBeatInfo.newThread(runnable);
  }
}
