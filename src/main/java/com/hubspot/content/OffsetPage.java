package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page read from JSON whose offset is the integer position of the next page.
 */
public class OffsetPage<T> extends PagedResult3<T, Integer> {

  @JsonCreator
  public OffsetPage(@JsonProperty("results") List<T> results,
                    @JsonProperty("hasMore") boolean hasMore,
                    @JsonProperty("offset") Integer offset) {
    super(results, hasMore, offset);
  }
}
