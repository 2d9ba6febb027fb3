package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A segment described by a start and an end.
 */
@Value.Immutable
@ImmutableStyle
public interface Span {

  /**
   * The start of the span.
   */
  long getStart();

  /**
   * The end of the span.
   */
  long getEnd();
}
