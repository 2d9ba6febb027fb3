/*
 * Declares the fields shared by limits and a check that Limit and LimitEgg run through their
 * validate step.
 */
package com.hubspot.content;

import java.net.URI;
import java.util.Optional;
import java.util.function.BiConsumer;

import org.immutables.value.Value;

public interface LimitAttributes {
  String getName();

  String getOwner();

  String getDescription();

  Optional<String> getUsageFetchUri();

  @Value.Check
  default void check() {
    // An absent URI passes; a present one must be non-empty and parse with a non-empty host and
    // path.
    getUsageFetchUri().ifPresent(usageFetchUri -> {
      Preconditions2.checkArgument(
          !usageFetchUri.isEmpty(),
          "Usage Fetch Uri must not be an empty string");

      URI uri = URI.create("http://" + usageFetchUri);

      BiConsumer<String, String> assertFetchUriPartPresent = (uriPart, partName) ->
          Preconditions2.checkArgument(
              Optional.ofNullable(uriPart).filter(part -> !part.isEmpty()).isPresent(),
              String.format("Usage Fetch Uri of %s does not contain a %s", usageFetchUri, partName));

      assertFetchUriPartPresent.accept(uri.getHost(), "host");
      assertFetchUriPartPresent.accept(uri.getPath(), "path");
    });
  }
}
