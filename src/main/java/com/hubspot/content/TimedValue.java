/*
 * Immutable value pairing a time in seconds with an int, ordered by the seconds.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TimedValue
  implements Comparable
{
  public abstract double getSeconds();
  public abstract int getValue();

  public int compareSeconds(HeatmapPoint another)
  {
    // Taking signum before the cast keeps small gaps: 1.4 minus 1.0 gives 1, whereas casting 0.4
    // directly would give 0.
    return (int) Math.signum(this.getSeconds() - another.getSeconds());
  }

  @Override
  public int compareTo(Object o)
  {
    return compareSeconds((HeatmapPoint)o);
  }
}
