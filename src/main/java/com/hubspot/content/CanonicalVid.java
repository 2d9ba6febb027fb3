package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The canonical vid of a contact; in JSON it is the bare number (or null).
 */
public final class CanonicalVid {
  private final Long vid;

  @JsonCreator
  public CanonicalVid(Long vid) {
    this.vid = vid;
  }

  @JsonValue
  public Long get() {
    return vid;
  }
}
