package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The response of resolve-canonical-vids: the canonical vid of each identity and of each vid that
 * was sent. Maps are kept as read.
 */
public class CanonicalVidResolution {
  private final Map<String, Long> canonicalVidsByIdentity;
  private final Map<Long, Long> canonicalVidsByVid;

  @JsonCreator
  public CanonicalVidResolution(@JsonProperty("identities") Map<String, Long> canonicalVidsByIdentity,
                                @JsonProperty("vids") Map<Long, Long> canonicalVidsByVid) {
    this.canonicalVidsByIdentity = canonicalVidsByIdentity;
    this.canonicalVidsByVid = canonicalVidsByVid;
  }

  @JsonProperty("identities")
  public Map<String, Long> getCanonicalVidsByIdentity() {
    return canonicalVidsByIdentity;
  }

  @JsonProperty("vids")
  public Map<Long, Long> getCanonicalVidsByVid() {
    return canonicalVidsByVid;
  }
}
