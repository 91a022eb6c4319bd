/*
 * Decides which heartbeat is due for a user agent by asking a HeartBeatInfoStorage through a
 * provider, and declares itself as a component that the container builds from a Context and the
 * set of HeartBeatConsumers. The context constructor wraps the storage in a Lazy so it is created
 * on the first getHeartBeatCode call, and prepares a background executor.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements HeartBeatInfo {
  private static final ThreadFactory THREAD_FACTORY = HeartBeatThreadFactory.getInstance();
  private Provider<HeartBeatInfoStorage> storageProvider;
  private final Executor backgroundExecutor;

  DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> set) {
    // Core size 0 with an unbounded queue: tasks queue up and run one at a time on at most one
    // thread, which exits after 30 idle seconds.
    this(
        new Lazy<>(StorageProvider.of(context)),
        set,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maximumPoolSize */,
            30L /* keepAliveTime */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            THREAD_FACTORY));
  }

  /**
   * Takes storage and executor from the caller instead of building them.
   */
  DefaultHeartBeatInfo(
      Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> set,
      Executor executor) {
    this.storageProvider = storageProvider;
    this.backgroundExecutor = executor;
  }

  public static Component<HeartBeatInfo> component() {
    Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
    // A Context is required; every registered HeartBeatConsumer is gathered into one set, which
    // may be empty.
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    builder.factory(HeartBeatInfoFactory.getInstance());
    return builder.build();
  }

  // Bodies of the component factory, the storage provider and the thread factory used above.
  static HeartBeatInfo create(ComponentContainer container) {
    // Factory body: builds the instance from the container's Context and HeartBeatConsumer set.
    return new DefaultHeartBeatInfo(
        container.get(Context.class), container.setOf(HeartBeatConsumer.class));
  }

  static HeartBeatInfoStorage getStorage(Context context) {
    return HeartBeatInfoStorage.getInstance(context);
  }

  static Thread newThread(Runnable runnable) {
    // A fixed name lets this thread be told apart in thread dumps.
    return new Thread(runnable, "heartbeat-information-executor");
  }

  @Override
  public HeartBeat getHeartBeatCode(String userAgent) {
    // One timestamp serves both checks, so both compare against and record the same instant.
    long currentMillis = System.currentTimeMillis();
    // Each check records the time when it returns true, so asking again within a day gives false;
    // both run before the branch, so neither is skipped.
    boolean shouldSendSdkHeartBeat =
        this.storageProvider.get().shouldSendSdkHeartBeat(userAgent, currentMillis);
    boolean shouldSendGlobalHeartBeat =
        this.storageProvider.get().shouldSendGlobalHeartBeat(currentMillis);
    // Example: SDK recorded two days ago and global one hour ago gives SDK; nothing recorded yet
    // gives COMBINED.
    if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
      return HeartBeat.COMBINED;
    } else if (shouldSendGlobalHeartBeat) {
      return HeartBeat.GLOBAL;
    } else if (shouldSendSdkHeartBeat) {
      return HeartBeat.SDK;
    }
    return HeartBeat.NONE;
  }
}
