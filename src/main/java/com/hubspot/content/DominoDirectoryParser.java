/*
 * Recognises the "User ... (address) not listed in Domino Directory" rejection at highest
 * priority. The parenthesised part must look like an address, with an at sign followed later by a
 * dot.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class DominoDirectoryParser implements BounceParser {
  private static final Pattern PATTERN = Pattern.compile(
      String.format("User .* \\(%s\\) not listed in Domino Directory", ".+\\@.+\\..+")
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
