/*
 * Carries an HTTP status code for a failed call and, when built from a response, keeps that
 * response and its body parsed as JSON. The constructors that take only a cause, or a message with
 * a cause, report status 500 because no response exists.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Optional;

public class ApiException4 extends RuntimeException {
  private static final long serialVersionUID = -6096235704979530916L;
  private final int statusCode;
  private HttpResponse2 response;
  private Optional<JsonNode> jsonBody = Optional.empty();

  public ApiException4(int statusCode, String message) {
    super(message);
    this.statusCode = statusCode;
  }

  public ApiException4(String message, Throwable cause) {
    super(message, cause);
    this.statusCode = 500;
  }

  public ApiException4(Throwable cause) {
    super(cause);
    this.statusCode = 500;
  }

  /**
   * The message includes the status, the URI and the whole body text, so a large body makes a long
   * message.
   */
  public ApiException4(HttpResponse2 response) {
    super(String.format("Server returned non-success response (%s) for %s: %s",
        response.getStatusCode(), response.getUri(), response.getAsString()));
    this.response = response;
    this.statusCode = response.getStatusCode();
    // jsonBody stays empty when the body is not valid JSON, so callers must check the Optional
    // before reading fields from it.
    if (Json.isValidJson(response.getAsString())) {
      jsonBody = Optional.of(response.getAsJsonNode());
    }
  }

  public HttpResponse2 getResponse() {
    return response;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public Optional<JsonNode> getJsonBody() {
    return jsonBody;
  }

}
