/*
 * Collects the lines that start with a three-digit reply, a hyphen or whitespace, and an x.y.z
 * status, such as "550-5.1.1 ..." continuation lines. It passes them through
 * MatchExtractor.allMatches rather than firstMatch, at HIGH priority.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class SmtpStatusParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile("(?m)^\\d{3}(-|\\s)\\d\\.\\d\\.\\d\\s.*$");

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.allMatches(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGH;
  }
}
