/*
 * Low-priority fallback that returns a line containing a parenthesised enhanced status code such
 * as "(5.1.1)" or "(#5.1.1)". Without DOTALL, the surrounding .* stays within one line.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class EnhancedStatusParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(".*\\(#?[0-9]\\.[0-9]\\.[0-9]\\).*");

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.LOW;
  }
}
