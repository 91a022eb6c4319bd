package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.w;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
  private static final ThreadFactory c = c_2.a();
  private com.google.firebase.q.b_2<g_2> a;
  private final Executor b;

  d_2(Context context, Set<e_2> set) {
    this(
        new w(com.google.firebase.p.a_2.a(context)),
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
      com.google.firebase.q.b_2<g_2> heartBeatInfo,
      Set<e_2> set,
      Executor executor) {
    this.a = heartBeatInfo;
    this.b = executor;
  }

  public static com.google.firebase.components.d_2<f_2> b() {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(f_2.class);
    // A Context is required; every registered e_2 is gathered into one set, which may be empty.
    builder.b(q.i(Context.class));
    builder.b(q.j(e_2.class));
    builder.e(b_2.b());
    return builder.c();
  }

  // Bodies of the component factory, the storage provider and the thread factory used above.
  static f_2 access$000(com.google.firebase.components.e_2 container) {
    // Factory body: builds the instance from the container's Context and e_2 set.
    return new d_2(container.a(Context.class), container.b(e_2.class));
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
