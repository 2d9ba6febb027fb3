/*
 * Finds the first standalone three-digit 4xx or 5xx number in text and returns it as an integer.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.regex.Pattern;

public class ErrorCodeExtractor {
  /**
   * The lookbehind skips numbers right after a dot, a comma, "id" or "length", in any case, so
   * "5.550" and "ID 451" are ignored. "smtp; 550 rejected" gives 550, while "5521" gives nothing
   * because of the word boundary.
   */
  private static final Pattern PATTERN = Pattern.compile(
      "(?<!(\\.|id\\s?|length:?\\s?|,))" +
          "\\b" +
          "[4-5]\\d{2}" +
          "\\b" +
          "(?<!\\.|,)",
      Pattern.CASE_INSENSITIVE
  );

  public Optional<Integer> extractCode(String input) {
    return MatchExtractor.firstMatch(input, PATTERN).map(Integer::parseInt);
  }
}
