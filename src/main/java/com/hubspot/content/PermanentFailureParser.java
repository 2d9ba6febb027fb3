/*
 * Returns the failed-address list that follows the fixed "This is a permanent error" introduction,
 * trimmed and ending before a dashed separator line. skipStartBound is not applied, so the
 * introduction itself is left out and only the text after it is kept.
 */
package com.hubspot.content;

import java.util.Optional;

public class PermanentFailureParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor
      .ofStringStart(
          "A message that you sent could not be delivered to one or more of its\n" +
              "recipients. This is a permanent error. The following address(es) failed:",
          SectionBounds.literalIgnoreCase(
              "------.*------"
          )
      )
      .trimResult();

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
