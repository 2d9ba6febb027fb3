/*
 * Read-only view of a range given by two long bounds.
 */
package com.hubspot.content;

public interface LongRangeView
{
  public long getRangeStart();
  public long getRangeEnd();
}
