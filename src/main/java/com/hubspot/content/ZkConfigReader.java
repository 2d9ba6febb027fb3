package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.IOException;

class ZkConfigReader {

  private final ConfigSource store;

  @Inject
  ZkConfigReader(ConfigSource store) {
    this.store = store;
  }

  // Reads the JSON stored under the key, in either the versioned or the plain reference format
  VersionedStaticReference readConfig(String key) {
    // A missing key is an error, not an empty result.
    Optional<String> jsonOptional = store.getOptional(key);
    if (!jsonOptional.isPresent()) {
      throw new ContentException3(String.format("Unable to find a value for key=%s", key));
    }
    try {
      return Json.mapper.readValue(jsonOptional.get(), VersionedStaticReference.class);
    } catch (IOException e) {
      // Not in the versioned format; try the plain reference format below
    }
    try {
      // Only reached when the versioned parse failed; if this one fails too, its error is the one
      // reported.
      TemplateReference reference = Json.mapper.readValue(jsonOptional.get(), TemplateReference.class);
      return VersionedStaticReference.fromReference(reference);
    } catch (IOException e) {
      throw new ContentException3(String.format("Unable to decode ZK-provided JSON: key=%s, value=%s", key, jsonOptional), e);
    }
  }
}
