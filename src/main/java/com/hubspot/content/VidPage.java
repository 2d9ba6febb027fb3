/*
 * JSON-bound page of vids with the offset value and whether more pages follow, built by Jackson
 * through the annotated constructor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VidPage {

  private final List<Long> vids;
  private final long vidOffset;
  private final boolean hasMore;

  @JsonCreator
  public VidPage(@JsonProperty("vids") List<Long> vids,
                 @JsonProperty("vidOffset") long vidOffset,
                 @JsonProperty("hasMore") boolean hasMore) {
    // The list is stored as deserialized, not copied.
    this.vids = vids;
    this.vidOffset = vidOffset;
    this.hasMore = hasMore;
  }

  public List<Long> getVids() {
    return vids;
  }

  public long getVidOffset() {
    return vidOffset;
  }

  public boolean isHasMore() {
    return hasMore;
  }
}
