/*
 * Builds components that each add a LibraryVersion to the container's set of them: create() uses a
 * fixed version string, while fromContext() waits until the factory runs and reads the version
 * from the Context through the given extractor.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  public interface VersionExtractor<T> {
    String extract(T t);
  }

  public static Component<?> create(String libraryName, String versionName) {
    return Component.intoSet(LibraryVersion.create(libraryName, versionName), LibraryVersion.class);
  }

  public static Component<?> fromContext(
      final String library, final VersionExtractor<Context> versionExtractor) {
    Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(LibraryVersionFactory.of(library, versionExtractor));
    return builder.build();
  }

  // Body of the component factory created in fromContext().
  static LibraryVersion extractVersion(
      String library, VersionExtractor<Context> versionExtractor, ComponentContainer container) {
    // Runs when the component is created, so the extractor sees the container's Context, not one
    // from the caller.
    return LibraryVersion.create(library, versionExtractor.extract(container.get(Context.class)));
  }
}
