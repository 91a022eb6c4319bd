package com.google.firebase.n.h;

import com.google.firebase.n.f_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Encoder registry: each class maps to at most one encoder across the two maps, since registering
 * in one removes it from the other.
 */
public final class d_2 implements com.google.firebase.n.g.b_2 {
  private static final com.google.firebase.n.c_2<Object> e = a_2.b();
  private static final com.google.firebase.n.e_2<String> f = com.google.firebase.n.h.b_2.b();
  private static final com.google.firebase.n.e_2<Boolean> g = c_2.b();

  private static final b_2 h = new b_2();

  private final Map<Class<?>, com.google.firebase.n.c_2<?>> a;
  private final Map<Class<?>, com.google.firebase.n.e_2<?>> b;
  private com.google.firebase.n.c_2<Object> c;
  private boolean d;

  public d_2() {
    a = new HashMap<>();
    b = new HashMap<>();
    // Types with no registered encoder reach this fallback and throw.
    c = e;
    d = false;

    // Built-in registrations; a later l or m call for the same class replaces them.
    m(String.class, f);
    m(Boolean.class, g);
    m(Date.class, h);
  }

  @Override
  public com.google.firebase.n.g.b_2 a(Class cls, com.google.firebase.n.c_2 encoder) {
    l(cls, encoder);
    return this;
  }

  public com.google.firebase.n.a_2 f() {
    return new com.google.firebase.n.a_2() {
      @Override
      public String a(Object object) {
        StringWriter stringWriter = new StringWriter();
        try {
          // An IOException is dropped and whatever was written so far is returned.
          b(object, stringWriter);
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
      }

      @Override
      public void b(Object object, Writer writer) throws IOException {
        // Fields are read on every call, so h() or registrations made after f() still affect later
        // encodes.
        e_2 objectEncoderContext =
            new e_2(
                writer,
                d_2.this.a,
                d_2.this.b,
                d_2.this.c,
                d_2.this.d);
        objectEncoderContext.i(object, false);
        objectEncoderContext.r();
      }
    };
  }

  public d_2 g(com.google.firebase.n.g.a_2 config) {
    config.a(this);
    return this;
  }

  /**
   * Passed to every context created afterwards; false by default.
   */
  public d_2 h(boolean value) {
    d = value;
    return this;
  }

  /**
   * Registers {@code encoder} for {@code cls}. This overrides any previously registered encoder
   * for the {@code cls}.
   */
  public <T> d_2 l(Class<T> cls, com.google.firebase.n.c_2<? super T> encoder) {
    a.put(cls, encoder);
    // Keep only one encoder for cls, so the newest registration wins.
    b.remove(cls);
    return this;
  }

  /**
   * Registers {@code encoder} for {@code cls}. This overrides any previously registered encoder
   * for the {@code cls}.
   */
  public <T> d_2 m(Class<T> cls, com.google.firebase.n.e_2<? super T> encoder) {
    b.put(cls, encoder);
    a.remove(cls);
    return this;
  }

  private static final class b_2 implements com.google.firebase.n.e_2<Date> {
    private static final DateFormat a;

    static {
      // The literal 'Z' is only right because the zone is UTC; epoch 0 formats as
      // 1970-01-01T00:00:00.000Z.
      a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      a.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date date, f_2 context) throws IOException {
      context.d(a.format(date));
    }
  }
}
