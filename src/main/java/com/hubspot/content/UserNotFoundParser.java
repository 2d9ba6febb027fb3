/*
 * Matches an address-shaped value followed by " (user not found)" at highest priority. The .+
 * before the at sign lets a match start anywhere earlier on the same line.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class UserNotFoundParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format("%s \\(user not found\\)", ".+\\@.+\\..+")
  );

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
