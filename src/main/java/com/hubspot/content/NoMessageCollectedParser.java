/*
 * Recognises the fixed "<<< No Message Collected >>>" marker, which has no regex metacharacters to
 * escape, and reports it at highest priority.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class NoMessageCollectedParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile("<<< No Message Collected >>>");

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
