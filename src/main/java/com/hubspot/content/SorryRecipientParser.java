/*
 * Matches a "Sorry <address>. Your mail to the following recipients could not be delivered
 * because" notice at MEDIUM priority. DOTALL lets the trailing .* cross line breaks, so the match
 * runs from "Sorry" to the end of the input and takes the recipient list with it.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class SorryRecipientParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format(
          "(?m)Sorry %s\\. Your mail to the following recipients could not be delivered because .*",
          ".+\\@.+\\..+"
      ),
      Pattern.DOTALL
  );

  @Override
  public Optional<String> parse(String input) {
    return MatchExtractor.firstMatch(input, PATTERN);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.MEDIUM;
  }
}
