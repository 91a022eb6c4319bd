package com.google.firebase.p;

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

public class d_2 implements f_2 {
  private static final ThreadFactory c = c_2.a();
  private Provider<g_2> a;
  private final Executor b;

  d_2(Context context, Set<e_2> set) {
    this(
        new Lazy(com.google.firebase.p.a_2.a(context)),
        set,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maximumPoolSize */,
            30L /* keepAliveTime */,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            c));
  }

  d_2(
      Provider<g_2> heartBeatInfo,
      Set<e_2> set,
      Executor executor) {
    this.a = heartBeatInfo;
    this.b = executor;
  }

  public static Component<f_2> b() {
    Component.Builder builder = Component.builder(f_2.class);
    // A Context is required; every registered e_2 is gathered into one set, which may be empty.
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e_2.class));
    builder.factory(b_2.b());
    return builder.build();
  }

  // Bodies of the component factory, the storage provider and the thread factory used above.
  static f_2 access$000(ComponentContainer container) {
    // Factory body: builds the instance from the container's Context and e_2 set.
    return new d_2(container.get(Context.class), container.setOf(e_2.class));
  }

  static g_2 access$100(Context context) {
    return g_2.a(context);
  }

  static Thread access$200(Runnable runnable) {
    // A named thread makes heartbeat work easy to spot in thread dumps.
    return new Thread(runnable, "heartbeat-information-executor");
  }

  @Override
  public f_2.a_2 a(String userAgent) {
    // One timestamp serves both checks, so they judge the same instant.
    long currentMillis = System.currentTimeMillis();
    // Both checks always run; neither is skipped when the other is true.
    boolean shouldSendSdkHeartBeat = this.a.get().d(userAgent, currentMillis);
    boolean shouldSendGlobalHeartBeat = this.a.get().c(currentMillis);
    // Both due gives COMBINED, only global gives GLOBAL, only SDK gives SDK, otherwise NONE.
    if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
      return f_2.a_2.COMBINED;
    } else if (shouldSendGlobalHeartBeat) {
      return f_2.a_2.GLOBAL;
    } else if (shouldSendSdkHeartBeat) {
      return f_2.a_2.SDK;
    }
    return f_2.a_2.NONE;
  }
}
