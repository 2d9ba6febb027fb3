/*
 * Describes an event with a time, label, workflow id and vid, plus nullable source, detail and
 * success fields. Ordering uses the time alone, so two events with equal times compare as 0 even
 * when their other fields differ.
 */
package com.hubspot.content;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TimedEvent implements Comparable {

  public abstract long getTime();

  public abstract String getLabel();

  public abstract int getWorkflowId();

  public abstract long getVid();

  @Nullable
  public abstract ProtoMessages.ExtendedLogEventInfo getSource();

  @Nullable
  public abstract String getSourceName();

  @Nullable
  public abstract String getDetail();

  @Nullable
  public abstract Boolean getSucceeded();

  public int compareByTime(TimedEvent other) {
    return Long.compare(getTime(), other.getTime());
  }

  /**
   * Comparable is raw here, so comparing against anything other than a TimedEvent fails the cast
   * with ClassCastException.
   */
  @Override
  public int compareTo(Object o) {
    return compareByTime((TimedEvent) o);
  }
}
