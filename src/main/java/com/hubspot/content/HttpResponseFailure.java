/*
 * An HTTP failure that answers a matching call with a canned response instead of throwing: a fixed
 * status code, description and body, with no headers. fail does nothing, so the outcome of respond
 * comes from createResponse.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.apache.http.Header;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class HttpResponseFailure extends HttpFailure {

  private final int statusCode;
  private final String description;
  private final String responseBody;

  public HttpResponseFailure(@JsonProperty("startTsMillis") long startMillis, @JsonProperty("endTsMillis") long endMillis,
      @JsonProperty("service") String service, @JsonProperty("host") String host, @JsonProperty("port") String port,
      @JsonProperty("zone") String zone, @JsonProperty("code") int statusCode, @JsonProperty("description") String description,
      @JsonProperty("response") String responseBody) {
    super(startMillis, endMillis, service, host, port, zone);
    this.statusCode = statusCode;
    this.description = description;
    this.responseBody = responseBody;
  }

  @Override
  public Optional<HttpResponse2> createResponse(HttpRequest2 request) {
    // The anonymous response reads the outer fields, and each call of createResponse yields a new
    // response object bound to the given request.
    return Optional.of(new AbstractHttpResponse(request) {

      @Override
      public int getStatusCode() {
        return statusCode;
      }

      @Override
      public String getResponse() {
        // getResponse returns the description, while the body can only be reached through
        // getContent.
        return description;
      }

      @Override
      public Header[] getAllHeaders() {
        return new Header[]{};
      }

      @Override
      public String getHeader(String name) {
        // No header is present under any name.
        return null;
      }

      @Override
      public InputStream getContent() {
        // A fresh UTF-8 stream is made on each call, so the body can be read more than once.
        return new ByteArrayInputStream(responseBody.getBytes(StandardCharsets.UTF_8));
      }

    });
  }

  @Override
  public void fail() {
    // Handled by createResponse
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getDescription() {
    return description;
  }

  public String getResponse() {
    return responseBody;
  }
}
