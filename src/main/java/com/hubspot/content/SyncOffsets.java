/*
 * Holds a map from string keys to integer offsets, bound to JSON under "offsets". empty() gives an
 * instance with no entries.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.Map;

public class SyncOffsets {
  private final Map<String, Integer> offsets;

  @JsonCreator
  public SyncOffsets(@JsonProperty("offsets") Map<String, Integer> offsets) {
    this.offsets = offsets;
  }

  public static SyncOffsets empty() {
    return new SyncOffsets(Collections.<String, Integer>emptyMap());
  }

  public Map<String, Integer> getOffsets() {
    return offsets;
  }
}
