/*
 * Matches "User mailbox exceeds allowed size:" followed by an address-shaped value, giving a
 * mailbox-full bounce message at highest priority.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class MailboxFullParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format("User mailbox exceeds allowed size: %s", ".+\\@.+\\..+")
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
