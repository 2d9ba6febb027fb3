/*
 * An HTTP failure that holds up a matching call for a set number of milliseconds while its window
 * is open, then lets respond go on. Since createResponse is not overridden, no substitute response
 * is produced.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY,
    property = "@class")
public class HttpDelayFailure extends HttpFailure {
  private final long durationMillis;

  public HttpDelayFailure(@JsonProperty("startTsMillis") long startMillis, @JsonProperty("endTsMillis") long endMillis,
      @JsonProperty("service") String service, @JsonProperty("host") String host, @JsonProperty("port") String port,
      @JsonProperty("zone") String zone, @JsonProperty("duration") long durationMillis) {
    super(startMillis, endMillis, service, host, port, zone);
    this.durationMillis = durationMillis;
  }

  @Override
  public void fail() {
    // An interrupt cuts the delay short and restores the interrupt flag; a negative duration makes
    // Thread.sleep throw IllegalArgumentException.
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
