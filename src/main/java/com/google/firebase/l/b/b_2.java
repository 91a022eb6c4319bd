package com.google.firebase.l.b;

import com.google.android.gms.tasks.Task;

public interface b_2 {
  Task<com.google.firebase.l.a_2> c(boolean forceRefresh);

  String a();

  void b(a_2 listener);
}
