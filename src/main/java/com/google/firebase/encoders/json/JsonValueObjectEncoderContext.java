package com.google.firebase.encoders.json;

import android.util.JsonWriter;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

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
final class JsonValueObjectEncoderContext implements ValueEncoderContext {
  private final JsonWriter jsonWriter;
  private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  private final ObjectEncoder<Object> fallbackEncoder;
  /** When true, map entries whose value is null are left out. */
  private final boolean ignoreNullValues;

  JsonValueObjectEncoderContext(
      Writer writer,
      Map<Class<?>, ObjectEncoder<?>> objectEncoders,
      Map<Class<?>, ValueEncoder<?>> valueEncoders,
      ObjectEncoder<Object> fallbackEncoder,
      boolean ignoreNullValues) {
    this.jsonWriter = new JsonWriter(writer);
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
    this.ignoreNullValues = ignoreNullValues;
  }

  @Override
  public ValueEncoderContext add(String value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public ValueEncoderContext add(boolean value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  /**
   * Writes one value. With inline true, an object encoder's fields go into the object already
   * open instead of a new one.
   */
  @SuppressWarnings("unchecked")
  JsonValueObjectEncoderContext add(Object value, boolean inline) throws IOException {
    if (value == null) {
      jsonWriter.nullValue();
    } else if (value instanceof Number) {
      jsonWriter.value((Number) value);
    } else if (value.getClass().isArray()) {
      jsonWriter.beginArray();
      for (int k = 0; k < Array.getLength(value); k++) {
        add(Array.get(value, k), false);
      }
      jsonWriter.endArray();
    } else if (value instanceof Collection) {
      jsonWriter.beginArray();
      for (Object element : (Collection<?>) value) {
        add(element, false);
      }
      jsonWriter.endArray();
    } else if (value instanceof Map) {
      jsonWriter.beginObject();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        if (entry.getValue() == null && ignoreNullValues) continue;
        jsonWriter.name((String) entry.getKey());
        add(entry.getValue(), false);
      }
      jsonWriter.endObject();
    } else if (objectEncoders.containsKey(value.getClass())) {
      if (!inline) jsonWriter.beginObject();
      ((ObjectEncoder<Object>) objectEncoders.get(value.getClass())).encode(value, this);
      if (!inline) jsonWriter.endObject();
    } else if (valueEncoders.containsKey(value.getClass())) {
      ((ValueEncoder<Object>) valueEncoders.get(value.getClass())).encode(value, this);
    } else {
      fallbackEncoder.encode(value, this);
    }
    return this;
  }

  /** Ends the writing and flushes it. */
  void close() throws IOException {
    jsonWriter.flush();
  }
}
