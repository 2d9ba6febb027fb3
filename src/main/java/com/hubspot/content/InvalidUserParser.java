/*
 * Matches the "You sent mail to <address>. That's not a valid user here." rejection sentence at
 * highest priority. The address part only needs an at sign followed later by a dot.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class InvalidUserParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format("You sent mail to %s\\. That's not a valid user here\\.", ".+\\@.+\\..+")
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
