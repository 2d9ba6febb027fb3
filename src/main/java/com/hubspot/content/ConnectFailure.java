/*
 * An HTTP failure that, while its time window is open and the call's service, host, port and zone
 * match, makes the call fail as though the connection were refused.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.IOException;
import java.net.ConnectException;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class ConnectFailure extends HttpFailure {
  public ConnectFailure(@JsonProperty("startTsMillis") long startMillis, @JsonProperty("endTsMillis") long endMillis,
      @JsonProperty("service") String service, @JsonProperty("host") String host, @JsonProperty("port") String port,
      @JsonProperty("zone") String zone) {
    super(startMillis, endMillis, service, host, port, zone);
  }

  /**
   * ConnectException is an IOException, so it leaves through the throws clause of respond rather
   * than as an unchecked error.
   */
  @Override
  public void fail() throws IOException {
    throw new ConnectException("Injected ConnectException");
  }
}
