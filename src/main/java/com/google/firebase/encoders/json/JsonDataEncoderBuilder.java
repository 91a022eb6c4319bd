/*
 * Collects per-class object and value encoders, a fallback and a null-skipping flag, and hands
 * them to the DataEncoder that build() returns. Each encode wraps the writer in a
 * JsonValueObjectEncoderContext over these same maps, writes the top-level value with inline
 * false, then flushes. Registering a class in one map removes it from the other, so each class
 * maps to at most one encoder.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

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

public final class JsonDataEncoderBuilder implements EncoderConfig<JsonDataEncoderBuilder> {
  private static final ObjectEncoder<Object> DEFAULT_FALLBACK_ENCODER =
      DefaultFallbackEncoder.getInstance();
  private static final ValueEncoder<String> STRING_ENCODER = StringEncoder.getInstance();
  private static final ValueEncoder<Boolean> BOOLEAN_ENCODER = BooleanEncoder.getInstance();

  /**
   * Formats Dates as UTC text; the constructor registers it for Date.
   */
  private static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();

  /**
   * Looked up by the value's exact class, so a subclass of a registered class is not matched and
   * goes to the fallback unless it is a Number, array, Collection or Map.
   */
  private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
  private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  private ObjectEncoder<Object> fallbackEncoder;
  private boolean ignoreNullValues;

  public JsonDataEncoderBuilder() {
    objectEncoders = new HashMap<>();
    valueEncoders = new HashMap<>();
    fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
    ignoreNullValues = false;

    // Built-in registrations; a later registerEncoder call for the same class replaces them.
    registerEncoder(String.class, STRING_ENCODER);
    registerEncoder(Boolean.class, BOOLEAN_ENCODER);
    registerEncoder(Date.class, TIMESTAMP_ENCODER);
  }

  public DataEncoder build() {
    return new DataEncoder() {
      @Override
      public String encode(Object object) {
        StringWriter stringWriter = new StringWriter();
        try {
          // An IOException is dropped, and whatever text was written before it is still returned.
          encode(object, stringWriter);
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
      }

      @Override
      public void encode(Object object, Writer writer) throws IOException {
        // Fields are read on every call, so ignoreNullValues() or registrations made after build()
        // still affect later encodes.
        JsonValueObjectEncoderContext objectEncoderContext =
            new JsonValueObjectEncoderContext(
                writer,
                JsonDataEncoderBuilder.this.objectEncoders,
                JsonDataEncoderBuilder.this.valueEncoders,
                JsonDataEncoderBuilder.this.fallbackEncoder,
                JsonDataEncoderBuilder.this.ignoreNullValues);
        // With inline false, a top-level value handled by an object encoder gets its own enclosing
        // braces.
        objectEncoderContext.add(object, false);
        // Only flushes; the caller's writer is left open.
        objectEncoderContext.close();
      }
    };
  }

  public JsonDataEncoderBuilder configureWith(Configurator config) {
    // The configurator adds its encoders through this builder's registerEncoder methods.
    config.configure(this);
    return this;
  }

  public JsonDataEncoderBuilder ignoreNullValues(boolean value) {
    ignoreNullValues = value;
    return this;
  }

  /**
   * Registers {@code encoder} for {@code cls}. This overrides any previously registered encoder
   * for the {@code cls}.
   */
  @Override
  public <T> JsonDataEncoderBuilder registerEncoder(
      Class<T> cls, ObjectEncoder<? super T> encoder) {
    objectEncoders.put(cls, encoder);
    // Keeps the two maps disjoint, so which encoder runs never depends on the context checking
    // object encoders first.
    valueEncoders.remove(cls);
    return this;
  }

  /**
   * Registers {@code encoder} for {@code cls}. This overrides any previously registered encoder
   * for the {@code cls}.
   */
  public <T> JsonDataEncoderBuilder registerEncoder(
      Class<T> cls, ValueEncoder<? super T> encoder) {
    valueEncoders.put(cls, encoder);
    // Needed because the context checks object encoders first, so a leftover object entry would
    // hide this value encoder.
    objectEncoders.remove(cls);
    return this;
  }

  private static final class TimestampEncoder implements ValueEncoder<Date> {
    private static final DateFormat RFC3339;

    static {
      // The literal Z holds only because the zone is fixed to UTC; Locale.US keeps the digits
      // Western whatever the device locale.
      RFC3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      RFC3339.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void encode(Date date, ValueEncoderContext context) throws IOException {
      context.add(RFC3339.format(date));
    }
  }
}
