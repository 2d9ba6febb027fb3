/*
 * Unchecked exception for product API failures that can carry the HTTP response involved. The
 * public constructors combine message, cause and response in every pairing and forward to
 * constructors taking an Optional. A call with no response stores absent, and getResponse lets
 * handlers read the status and body.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class ProductApiException extends RuntimeException {
  private Optional<HttpResponse2> response;

  /**
   * Has no message and no cause, only an absent response.
   */
  public ProductApiException() {
    this(Optional.<HttpResponse2>absent());
  }

  public ProductApiException(String message) {
    this(message, Optional.<HttpResponse2>absent());
  }

  public ProductApiException(String message, Throwable cause) {
    this(message, cause, Optional.<HttpResponse2>absent());
  }

  public ProductApiException(Throwable cause) {
    this(cause, Optional.<HttpResponse2>absent());
  }

  public ProductApiException(HttpResponse2 response) {
    this(Optional.of(response));
  }

  public ProductApiException(String message, HttpResponse2 response) {
    this(message, Optional.of(response));
  }

  public ProductApiException(String message, Throwable cause, HttpResponse2 response) {
    this(message, cause, Optional.of(response));
  }

  public ProductApiException(Throwable cause, final HttpResponse2 response) {
    this(cause, Optional.of(response));
  }

  /**
   * Calls the implicit super(), so the message and cause stay null.
   */
  private ProductApiException(Optional<HttpResponse2> response) {
    this.response = response;
  }

  private ProductApiException(String message, Optional<HttpResponse2> response) {
    super(message);
    this.response = response;
  }
  private ProductApiException(String message, Throwable cause, Optional<HttpResponse2> response) {
    super(message, cause);
    this.response = response;
  }

  /**
   * Unlike the other Optional-taking constructors this one is public, so callers can pass the
   * Optional themselves.
   */
  public ProductApiException(Throwable cause, final Optional<HttpResponse2> response) {
    super(cause);
    this.response = response;
  }

  public Optional<HttpResponse2> getResponse() {
    return response;
  }
}
