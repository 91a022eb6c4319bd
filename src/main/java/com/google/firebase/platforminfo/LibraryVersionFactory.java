/*
 * Component factory built by LibraryVersionComponent.fromContext. It keeps the library name and
 * the extractor, and create() passes them with the container to extractVersion, which reads the
 * Context and builds the LibraryVersion. Every create() runs the extractor again, so the version
 * is read when the component is created.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** The factory of a library version read from the Context. */
final class LibraryVersionFactory implements ComponentFactory<LibraryVersion> {
  private final String library;
  private final LibraryVersionComponent.VersionExtractor<Context> versionExtractor;

  private LibraryVersionFactory(
      String library, LibraryVersionComponent.VersionExtractor<Context> versionExtractor) {
    this.library = library;
    this.versionExtractor = versionExtractor;
  }

  static ComponentFactory<LibraryVersion> of(
      String library, LibraryVersionComponent.VersionExtractor<Context> versionExtractor) {
    return new LibraryVersionFactory(library, versionExtractor);
  }

  @Override
  public LibraryVersion create(ComponentContainer container) {
    return LibraryVersionComponent.extractVersion(library, versionExtractor, container);
  }
}
