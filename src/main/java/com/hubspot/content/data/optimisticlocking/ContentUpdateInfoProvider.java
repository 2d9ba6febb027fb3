/*
 * Singleton access point to the request-scoped ContentUpdateInfoStash. The stash is looked up
 * through the Injector on every call. If it cannot be obtained, for example outside an active
 * request scope, reads return empty and writes do nothing. get exposes the stored info, and
 * getSourcedValue the info together with its source.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Injector;
import com.hubspot.content.OptionalConverter;
import com.hubspot.jersey.injectable.stashes.SourcedValue;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class ContentUpdateInfoProvider implements Provider<Optional<ContentUpdateInfo>> {

  private final Injector injector;

  @Inject
  public ContentUpdateInfoProvider(Injector injector) {
    this.injector = injector;
  }

  @Override
  public Optional<ContentUpdateInfo> get() {
    Optional<ContentUpdateInfoStash> maybeStash = getStash();

    if (!maybeStash.isPresent()) {
      return Optional.empty();
    }

    // The stash holds a Guava Optional, which OptionalConverter turns into a java.util.Optional.
    return OptionalConverter.toJavaOptional(maybeStash.get().getValueMaybe());
  }

  public Optional<SourcedValue<ContentUpdateInfo>> getSourcedValue() {
    Optional<ContentUpdateInfoStash> maybeStash = getStash();

    if (!maybeStash.isPresent()) {
      return Optional.empty();
    }

    return OptionalConverter.toJavaOptional(maybeStash.get().getSourcedValueMaybe());
  }

  private Optional<ContentUpdateInfoStash> getStash() {
    try {
      return Optional.of(injector.getInstance(ContentUpdateInfoStash.class));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  public void clearValue() {
    getStash().ifPresent((ContentUpdateInfoStash::clearValue));
  }

  public void storeUpdateInfo(ContentUpdateInfo contentUpdateInfo, String source) {
    getStash().ifPresent(contentUpdateInfoStash -> contentUpdateInfoStash.setValue(contentUpdateInfo, source));
  }
}
