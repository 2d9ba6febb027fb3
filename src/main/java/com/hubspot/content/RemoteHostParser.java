/*
 * Returns the text between a "Remote host said:" line and the following "[BODY]" end indicator,
 * excluding both markers.
 */
package com.hubspot.content;

import java.util.Optional;

public class RemoteHostParser implements BounceParser {
  private static final SectionExtractor RULE = SectionExtractor.ofStrings("Remote host said:\n", "\n[BODY]");

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
