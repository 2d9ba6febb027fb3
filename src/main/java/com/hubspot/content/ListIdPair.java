/*
 * Immutable pair of list ids, read from JSON through the annotated constructor, whose property
 * names match the getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ListIdPair {

  private final int staticListId;
  private final int hbaseListId;

  @JsonCreator
  public ListIdPair(@JsonProperty("staticListId") int staticListId, @JsonProperty("hbaseListId") int hbaseListId) {
    this.staticListId = staticListId;
    this.hbaseListId = hbaseListId;
  }

  public int getStaticListId() {
    return staticListId;
  }

  public int getHbaseListId() {
    return hbaseListId;
  }

  @Override
  public String toString() {
    // Example: staticListId 3 and hbaseListId 9 print as {staticListId:3, hbaseListId:9}.
    return String.format("{staticListId:%d, hbaseListId:%d}", staticListId, hbaseListId);
  }
}
