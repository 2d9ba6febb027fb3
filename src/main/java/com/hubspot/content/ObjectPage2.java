/*
 * JSON-bound page of action log entries that also derives a size and a next offset from the list
 * when it is created.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ObjectPage2 {
  private final List<ActionLogEntry> objects;
  private final long offset;
  private final long limit;
  private final int size;

  @JsonCreator
  public ObjectPage2(@JsonProperty("objects") List<ActionLogEntry> objects, @JsonProperty("limit") long limit) {
    this.objects = objects;
    this.limit = limit;
    // A null objects list throws NullPointerException here.
    this.size = objects.size();
    // Must run after size is assigned, because computeOffset reads size.
    this.offset = computeOffset();
  }

  private long computeOffset() {
    // With no entries the offset is the limit. Otherwise it is the time of the last entry: entries
    // with times 100, 90 and 80 give an offset of 80.
    return objects.size() == 0 ?
        limit :
        objects.get(size - 1).getTime();
  }

  public List<ActionLogEntry> getObjects() {
    return objects;
  }

  public long getOffset() {
    return offset;
  }

  public long getLimit() {
    return limit;
  }

  public int getSize() {
    return size;
  }
}
