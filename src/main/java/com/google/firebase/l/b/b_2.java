package com.google.firebase.l.b;

import c.a.b.b.g.i;

public interface b_2 {
  i<com.google.firebase.l.a_2> c(boolean forceRefresh);

  String a();

  void b(a_2 listener);
}
