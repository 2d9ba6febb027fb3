/*
 * Last-resort rule at LOWEST priority that reads a DSN "Status: " field. It starts after the label
 * and, through skipEndBound, keeps the text of the x.y.z end indicator it finds.
 */
package com.hubspot.content;

import java.util.Optional;

public class StatusCodeParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor
      .ofStringStart(
          "Status: ",
          SectionBounds
              .literalIgnoreCase("[0-9]\\.[0-9]\\.[0-9].*")
      )
      .skipEndBound();

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.LOWEST;
  }
}
