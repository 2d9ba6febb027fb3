/*
 * Root of the failure types. A failure fires only between its start and end timestamps, and
 * subclasses define what firing does and which kind it is. Jackson writes the concrete class name
 * into the JSON, so sets of failures deserialize polymorphically.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.IOException;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class TimedFailure {
  private final long startMillis;
  private final long endMillis;

  TimedFailure(long startMillis, long endMillis) {
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  private boolean isActive() {
    long currentTimeMillis = System.currentTimeMillis();
    // Both bounds are exclusive: with start 1000 and end 2000, times 1001 to 1999 are active,
    // while 1000 and 2000 are not.
    return currentTimeMillis > startMillis && currentTimeMillis < endMillis;
  }

  protected void maybeFail() throws IOException {
    if (isActive()) {
      fail();
    }
  }

  public long getStartMillis() {
    return startMillis;
  }

  public long getEndMillis() {
    return endMillis;
  }

  public abstract void fail() throws IOException;

  /**
   * getKind is derived, so it is left out of the JSON.
   */
  @JsonIgnore
  public abstract FailureKind getKind();
}
