/*
 * Unchecked exception for gate-service failures that can carry the HTTP response involved, held in
 * a Guava Optional. The public constructors cover RuntimeException's four shapes, each with and
 * without a response, and all delegate to constructors taking an Optional, so constructors without
 * a response store Optional.absent() rather than null.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class GatesException extends RuntimeException {

  private Optional<HttpResponse2> context;

  public GatesException() {
    this(Optional.absent());
  }

  public GatesException(String message) {
    this(message, Optional.absent());
  }

  public GatesException(String message, Throwable cause) {
    this(message, cause, Optional.absent());
  }

  public GatesException(Throwable cause) {
    this(cause, Optional.absent());
  }

  public GatesException(HttpResponse2 response) {
    this(Optional.of(response));
  }

  public GatesException(String message, HttpResponse2 response) {
    this(message, Optional.of(response));
  }

  public GatesException(String message, Throwable cause, HttpResponse2 response) {
    this(message, cause, Optional.of(response));
  }

  public GatesException(Throwable cause, HttpResponse2 response) {
    this(cause, Optional.of(response));
  }

  private GatesException(Optional<HttpResponse2> context) {
    this.context = context;
  }

  private GatesException(String message, Optional<HttpResponse2> context) {
    super(message);
    this.context = context;
  }

  private GatesException(String message, Throwable cause, Optional<HttpResponse2> context) {
    super(message, cause);
    this.context = context;
  }

  public GatesException(Throwable cause, Optional<HttpResponse2> context) {
    super(cause);
    this.context = context;
  }

  /**
   * When thrown from the parse helpers or keyed loaders, this response has already been closed by
   * their finally blocks.
   */
  public Optional<HttpResponse2> getContext() {
    return context;
  }
}
