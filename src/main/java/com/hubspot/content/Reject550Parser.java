/*
 * Takes a whole line that starts with "550 ", optionally followed by a code like 5.1.1, then an
 * address in angle brackets, at HIGH priority. Multiline mode anchors ^ and $ to each line.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class Reject550Parser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format(
          "(?m)^550 (\\d.\\d.\\d)?\\s?<%s>.*$",
          ".+\\@.+\\..+"
      )
  );

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGH;
  }
}
