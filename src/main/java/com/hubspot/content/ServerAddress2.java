/*
 * Immutable host-and-port value that Jackson can build from "host" and "port" properties, with
 * equality and hashing delegated to the wrapped HostAndPort.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.net.HostAndPort;

/**
 * Represents a logical address for a remote server
 */
public class ServerAddress2 {

  private final HostAndPort hostPort;

  @JsonCreator
  public ServerAddress2(
      @JsonProperty("host") String host,
      @JsonProperty("port") int port) {
    this.hostPort = HostAndPort.fromParts(host, port);
  }

  public String getHost() {
    return hostPort.getHostText();
  }

  public int getPort() {
    return hostPort.getPort();
  }

  @Override
  public int hashCode() {
    // hashCode and equals both depend only on hostPort, so equal addresses always hash alike.
    return hostPort.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj instanceof ServerAddress2) {
      ServerAddress2 that = (ServerAddress2) obj;
      return this.hostPort.equals(that.hostPort);
    } else {
      return false;
    }
  }

}
