/*
 * Returns the recipient list after "did not reach the following recipient(s):", trimmed, at
 * highest priority. It ends at a blank-line indicator whose numToSkip of 1 becomes its repeat
 * count.
 */
package com.hubspot.content;

import java.util.Optional;

public class UndeliveredRecipientsParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor
      .ofStringStart(
          "did not reach the following recipient(s):",
          SectionBounds.literal(
              "\n\n"
          ).withNumToSkip(
              1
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
