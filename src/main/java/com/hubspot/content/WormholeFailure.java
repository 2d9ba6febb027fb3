/*
 * An HTTP failure that throws an unchecked RuntimeException from respond when a call matches while
 * its window is open. Because it is not an IOException, a caller catching only IOException will
 * not catch it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class WormholeFailure extends HttpFailure {
  public WormholeFailure(@JsonProperty("startTsMillis") long startMillis, @JsonProperty("endTsMillis") long endMillis,
      @JsonProperty("service") String service, @JsonProperty("host") String host, @JsonProperty("port") String port,
      @JsonProperty("zone") String zone) {
    super(startMillis, endMillis, service, host, port, zone);
  }

  @Override
  public void fail() {
    throw new RuntimeException("Forced exception in wormhole");
  }

}
