/*
 * Unchecked exception that can carry an optional HTTP response as context. Each public constructor
 * mirrors a RuntimeException constructor. It either wraps the given response with Optional.of or
 * passes absent() when there is none, then delegates to one of the four constructors that call
 * super and set the field.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class ContentException6 extends RuntimeException {

  private Optional<HttpResponse2> context;

  public ContentException6() {
    this(Optional.<HttpResponse2> absent());
  }

  public ContentException6(String message) {
    this(message, Optional.<HttpResponse2> absent());
  }

  public ContentException6(String message, Throwable cause) {
    this(message, cause, Optional.<HttpResponse2> absent());
  }

  public ContentException6(Throwable cause) {
    this(cause, Optional.<HttpResponse2> absent());
  }

  /**
   * Optional.of rejects null with a NullPointerException, so these context overloads need a
   * non-null response; callers without a response use the overloads above.
   */
  public ContentException6(HttpResponse2 context) {
    this(Optional.of(context));
  }

  public ContentException6(String message, HttpResponse2 context) {
    this(message, Optional.of(context));
  }

  public ContentException6(String message, Throwable cause, HttpResponse2 context) {
    this(message, cause, Optional.of(context));
  }

  public ContentException6(Throwable cause, HttpResponse2 context) {
    this(cause, Optional.of(context));
  }

  private ContentException6(Optional<HttpResponse2> context) {
    super();
    this.context = context;
  }

  private ContentException6(String message, Optional<HttpResponse2> context) {
    super(message);
    this.context = context;
  }

  private ContentException6(String message, Throwable cause, Optional<HttpResponse2> context) {
    super(message, cause);
    this.context = context;
  }

  public ContentException6(Throwable cause, Optional<HttpResponse2> context) {
    super(cause);
    this.context = context;
  }

  public Optional<HttpResponse2> getContext() {
    return context;
  }

}
