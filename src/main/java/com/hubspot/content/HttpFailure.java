/*
 * Base for failures aimed at outgoing HTTP calls. Each holds a service, host, port and zone, and
 * any of these may be the literal "any". respond matches the call against these fields, runs the
 * time-gated failure, then asks the subclass for a substitute response.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.Optional;

public abstract class HttpFailure extends TimedFailure {
  private static final String ANY = "any";

  private final String service;
  private final String host;
  private final String port;
  private final String zone;

  public HttpFailure(long startMillis, long endMillis, String service, String host, String port, String zone) {
    super(startMillis, endMillis);
    this.service = service;
    this.host = host;
    this.port = port;
    this.zone = zone;
  }

  public Optional<HttpResponse2> createResponse(HttpRequest2 request) {
    return Optional.empty();
  }

  /**
   * Order matters: a non-matching call returns empty before any failure fires, and a failure that
   * throws leaves before createResponse runs. Empty means no substitute response.
   */
  public Optional<HttpResponse2> respond(String service, String host, int portNumber, String zone, HttpRequest2 request) throws IOException {
    if (!matches(service, host, portNumber, zone)) {
      return Optional.empty();
    }
    maybeFail();
    return createResponse(request);
  }

  private boolean matches(String service, String host, int portNumber, String zone) {
    // Every field must match. The call's port is compared as text, so port 8080 matches a
    // configured "8080" or "any".
    return fieldMatches(service, this.service)
        && fieldMatches(host, this.host)
        && fieldMatches(Integer.toString(portNumber), this.port)
        && fieldMatches(zone, this.zone);
  }

  private boolean fieldMatches(String candidate, String configured) {
    // Configured values are compared exactly and case-sensitively; "any" matches every candidate,
    // null included.
    return configured.equals(candidate) || configured.equals(ANY);
  }

  @Override
  public FailureKind getKind() {
    return FailureKind.HTTP;
  }

  public String getService() {
    return service;
  }

  public String getHost() {
    return host;
  }

  public String getPort() {
    return port;
  }

  public String getZone() {
    return zone;
  }
}
