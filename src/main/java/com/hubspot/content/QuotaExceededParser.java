/*
 * Matches the phrase "account is full (quota exceeded)", with its parentheses escaped, as a
 * highest-priority bounce message.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class QuotaExceededParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile("account is full \\(quota exceeded\\)");

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
