package com.google.firebase.n.h;

import android.util.JsonWriter;

import com.google.firebase.n.f_2;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON. Null, numbers, arrays, collections and maps with string keys are written
 * here; any other class goes to its object encoder, as a JSON object, or to its value encoder,
 * and else to the fallback.
 */
final class e_2 implements f_2 {
  private final JsonWriter a;
  private final Map<Class<?>, com.google.firebase.n.c_2<?>> b;
  private final Map<Class<?>, com.google.firebase.n.e_2<?>> c;
  private final com.google.firebase.n.c_2<Object> d;
  /** When true, map entries whose value is null are left out. */
  private final boolean e;

  e_2(
      Writer writer,
      Map<Class<?>, com.google.firebase.n.c_2<?>> objectEncoders,
      Map<Class<?>, com.google.firebase.n.e_2<?>> valueEncoders,
      com.google.firebase.n.c_2<Object> fallbackEncoder,
      boolean ignoreNullValues) {
    this.a = new JsonWriter(writer);
    this.b = objectEncoders;
    this.c = valueEncoders;
    this.d = fallbackEncoder;
    this.e = ignoreNullValues;
  }

  @Override
  public f_2 d(String value) throws IOException {
    a.value(value);
    return this;
  }

  @Override
  public f_2 e(boolean value) throws IOException {
    a.value(value);
    return this;
  }

  /**
   * Writes one value. With inline true, an object encoder's fields go into the object already
   * open instead of a new one.
   */
  @SuppressWarnings("unchecked")
  e_2 i(Object value, boolean inline) throws IOException {
    if (value == null) {
      a.nullValue();
    } else if (value instanceof Number) {
      a.value((Number) value);
    } else if (value.getClass().isArray()) {
      a.beginArray();
      for (int k = 0; k < Array.getLength(value); k++) {
        i(Array.get(value, k), false);
      }
      a.endArray();
    } else if (value instanceof Collection) {
      a.beginArray();
      for (Object element : (Collection<?>) value) {
        i(element, false);
      }
      a.endArray();
    } else if (value instanceof Map) {
      a.beginObject();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        if (entry.getValue() == null && e) continue;
        a.name((String) entry.getKey());
        i(entry.getValue(), false);
      }
      a.endObject();
    } else if (b.containsKey(value.getClass())) {
      if (!inline) a.beginObject();
      ((com.google.firebase.n.c_2<Object>) b.get(value.getClass())).a(value, this);
      if (!inline) a.endObject();
    } else if (c.containsKey(value.getClass())) {
      ((com.google.firebase.n.e_2<Object>) c.get(value.getClass())).a(value, this);
    } else {
      d.a(value, this);
    }
    return this;
  }

  /** Ends the writing and flushes it. */
  void r() throws IOException {
    a.flush();
  }
}
