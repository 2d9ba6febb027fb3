/*
 * Public final fields tie a key to start and end values, without checking their order.
 */
package com.hubspot.content;

public class TimeWindow {
  public final String key;
  public final long start;
  public final long end;

  public TimeWindow(String key, long start, long end) {
    this.key = key;
    this.start = start;
    this.end = end;
  }
}
