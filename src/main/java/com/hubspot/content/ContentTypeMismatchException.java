/*
 * An unchecked exception raised when Content is requested as one subtype but holds another; it
 * keeps both classes for callers and puts their simple names in the message.
 */
package com.hubspot.content;

import com.hubspot.content.model.Content;

public class ContentTypeMismatchException extends RuntimeException {

  private static final long serialVersionUID = 6359049312508829454L;

  private final Class<? extends Content> requestedType;

  private final Class<? extends Content> actualType;

  /**
   * Both arguments must be non-null, since getSimpleName is called on each while the message is
   * built.
   */
  public ContentTypeMismatchException(final Class<? extends Content> requestedType, final Class<? extends Content> actualType) {
    super(String.format("Attempted to retrieve %s but Content was of type %s", requestedType.getSimpleName(), actualType.getSimpleName()));
    this.requestedType = requestedType;
    this.actualType = actualType;
  }

  public Class<? extends Content> getActualType() {
    return actualType;
  }

  public Class<? extends Content> getRequestedType() {
    return requestedType;
  }

}
