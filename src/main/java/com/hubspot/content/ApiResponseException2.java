/*
 * Carries an optional HTTP response alongside a normal runtime exception message and cause. The
 * public constructors wrap a given response in Optional, or use absent, and then delegate to
 * private ones. Only the private constructors build the message, adding the response status code
 * when a response is present. Callers can read the response back through getResponse.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import org.apache.commons.lang.StringUtils;

public class ApiResponseException2 extends RuntimeException {

  /**
   * Absent when the error happened before any response existed, such as a transport failure.
   */
  private final Optional<HttpResponse2> response;

  public ApiResponseException2() {
    this(Optional.absent());
  }

  public ApiResponseException2(String message) {
    this(message, Optional.absent());
  }

  public ApiResponseException2(String message, Throwable cause) {
    this(message, cause, Optional.absent());
  }

  public ApiResponseException2(Throwable cause) {
    this(cause, Optional.absent());
  }

  public ApiResponseException2(HttpResponse2 response) {
    this(Optional.of(response));
  }

  public ApiResponseException2(String message, HttpResponse2 response) {
    this(message, Optional.of(response));
  }

  public ApiResponseException2(String message, Throwable cause, HttpResponse2 response) {
    this(message, cause, Optional.of(response));
  }

  public ApiResponseException2(Throwable cause, HttpResponse2 response) {
    this(cause, Optional.of(response));
  }

  private ApiResponseException2(Optional<HttpResponse2> response) {
    // The cast picks the (String, Optional) overload, because a bare null would match the
    // (Throwable, Optional) one as well.
    this((String) null, response);
  }

  private ApiResponseException2(String message, Optional<HttpResponse2> response)  {
    // A null message becomes empty before the status is appended: "API error" with status 404
    // gives "API error response=404", and no message with status 500 gives " response=500".
    super(StringUtils.defaultString(message)
        + (response.isPresent() ? String.format(" response=%d", response.get().getStatusCode()) : ""));
    this.response = response;
  }


  private ApiResponseException2(String message, Throwable cause,  Optional<HttpResponse2> response) {
    super(StringUtils.defaultString(message)
        + (response.isPresent() ? String.format(" response=%d", response.get().getStatusCode()) : "")
        , cause);
    this.response = response;
  }

  private ApiResponseException2(Throwable cause, Optional<HttpResponse2> response) {
    this(null, cause, response);
  }

  public Optional<HttpResponse2> getResponse() {
    return response;
  }

}
