/*
 * Flags a reply as a SORBS protector match when any of its response lines contains "sorbs" in any
 * case.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.ProtectorMessages.ProtectorType;

public class SorbsResponseMatcher extends PatternResponseMatcher {

  public SorbsResponseMatcher() {
    super(
      ImmutableSet.<String>builder().add("sorbs").build(),
      ProtectorType.SORBS,
      ProtectorMatcherType.SORBS_RESPONSE
    );
  }
}
