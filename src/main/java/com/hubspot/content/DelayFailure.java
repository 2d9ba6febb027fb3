/*
 * A JDBC failure that stalls the calling thread for a set number of milliseconds while its window
 * is open and the data source host matches.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class DelayFailure extends JdbcFailure {
  long durationMillis;

  @JsonCreator
  public DelayFailure(@JsonProperty("host") String host, @JsonProperty("startTsMillis") long startMillis,
      @JsonProperty("endTsMillis") long endMillis, @JsonProperty("duration") long durationMillis) {
    super(host, startMillis, endMillis);
    this.durationMillis = durationMillis;
  }

  @Override
  public void fail() {
    // On interruption the sleep ends early and the interrupt flag is restored, so code further up
    // still sees it.
    try {
      Thread.sleep(durationMillis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public long getDuration() {
    return durationMillis;
  }
}
