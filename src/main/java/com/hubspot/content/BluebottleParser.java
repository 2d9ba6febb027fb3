/*
 * Extracts the Bluebottle notice as a bounce message at highest priority. skipStartBound keeps the
 * start range's lower endpoint, so the result begins with the "protected by Bluebottle." sentence
 * itself. It runs to the blank-line end bound, whose numToSkip is 1.
 */
package com.hubspot.content;

import java.util.Optional;

public class BluebottleParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor
      .ofStringStart(
          "This account is protected by Bluebottle.",
          SectionBounds.literal(
              "\n\n"
          ).withNumToSkip(
              1
          )
      )
      .skipStartBound();

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
