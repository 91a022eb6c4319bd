package com.google.firebase.encoders.config;

/** Registers a set of encoders on a config. */
public interface Configurator {
  void configure(EncoderConfig<?> config);
}
