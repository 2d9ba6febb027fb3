/*
 * Captures a "A message sent by ... could not be delivered to one or more of its recipients"
 * report at highest priority, trimmed and ending before a dashed separator line.
 */
package com.hubspot.content;

import java.util.Optional;

public class FailedRecipientsParser implements BounceParser {

  private static final String BOUNCE_PREFIX = String.format(
      "A message sent by\n\n.*<%s>\n\n" +
          "could not be delivered to one or more of its recipients\\. The following\n" +
          "address\\(es\\) failed:",
      ".+\\@.+\\..+"
  );

  /**
   * skipStartBound keeps the start range's lower endpoint, so the extracted text includes the
   * whole prefix with the sender address as well as the failed addresses after it. The prefix is
   * written with regex escapes and an address placeholder between angle brackets.
   */
  private static final SectionExtractor RULE = SectionExtractor
      .of(
          SectionBounds.literalIgnoreCase(BOUNCE_PREFIX),
          SectionBounds.literalIgnoreCase("\n------.*------")
      )
      .skipStartBound()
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
