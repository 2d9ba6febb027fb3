package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.seventeen.common.primitives.Doubles;
import com.google.seventeen.common.primitives.Ints;
import com.google.seventeen.common.primitives.Longs;

import java.io.Serializable;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;

public class StringFeatureUtils implements Serializable {
  /**
   * Returns the double parsed from the string, or 0.0 if it was not a valid double
   *
   * @param string The string to be parsed into a Double
   * @return The parsed double, or 0 if the string was not a valid double
   */
  @NotNull
  public static Double parseDoubleOrZero(String string) {
    // Unparseable input gives 0.0, so "0" and garbage look the same; parseOptionalDouble keeps
    // that difference.
    final Double parsedDouble = Doubles.tryParse(string);
    return parsedDouble == null ? 0.0 : parsedDouble;
  }

  /**
   * Returns the long parsed from the string, or 0 if it was not a valid long
   *
   * @param string The string to be parsed into a Long
   * @return The parsed long, or 0 if the string was not a valid long
   */
  @NotNull
  public static Long parseLongOrZero(String string) {
    final Long parsedLong = Longs.tryParse(string);
    return parsedLong == null ? 0 : parsedLong;
  }

  /**
   * Returns the int parsed from the string, or 0 if it was not a valid int
   *
   * @param string The string to be parsed into an Integer
   * @return The parsed int, or 0 if the string was not a valid int
   */
  @NotNull
  public static Integer parseIntOrZero(String string) {
    final Integer parsedInt = Ints.tryParse(string);
    return parsedInt == null ? 0 : parsedInt;
  }

  /**
   * Absent when the string does not parse.
   */
  public static Optional<Double> parseOptionalDouble(String string) {
    return Optional.fromNullable(Doubles.tryParse(string));
  }

  public static Optional<Long> parseOptionalLong(String string) {
    return Optional.fromNullable(Longs.tryParse(string));
  }

  // removes every character that is not a digit
  static String stripNonDigits(String string) {
    // For example, "(555) 123-4567" becomes "5551234567".
    return string.replaceAll("\\D", "");
  }

  /**
   * Returns 1.0 if the second string is contained within the first (after mapping both to upper case),
   * or calculates the levenshtein distance between them and uses that measure to determine a normalized
   * value indicating the amount they differ.
   *
   * @param string1 The first string to be compared with the second
   * @param string2 The second string to be compared with the first
   * @return If string2 contained within string1: 1.0.
   * Otherwise, the similarity derived from the levenshtein distance between them, or 0.
   */
  @VisibleForTesting
  static double nameSimilarity(String string1, String string2) {
    String string1CleanedUp = Strings.nullToEmpty(string1).toUpperCase();
    String string2CleanedUp = Strings.nullToEmpty(string2).toUpperCase();
    // Checked before contains, because an empty string is contained in every string and would
    // score 1.0.
    if (string1CleanedUp.isEmpty() || string2CleanedUp.isEmpty()) {
      return 0.0D;
    }
    if (string1CleanedUp.contains(string2CleanedUp)) {
      return 1.0D;
    }
    // Normalised by the length of string1 only, so the result is not symmetric. "JON" vs "JOHN":
    // distance 1, (3 - 1) / 3 = 0.667.
    int levenshteinDistance = StringUtils.getLevenshteinDistance(string1CleanedUp, string2CleanedUp);
    // The distance can exceed string1's length: "AB" vs "XYZW" gives (2 - 4) / 2 = -1, which the
    // clamp raises to 0.
    double nameSimilarity = (string1CleanedUp.length() - ((double) levenshteinDistance)) / string1CleanedUp.length();
    // Sanity check the result to ensure its in right range so we dont have bad data.
    return Math.max(0.0, Math.min(nameSimilarity, 1.0));
  }

  @VisibleForTesting
  static String emailLocalPart(String emailAddress) {
    String emailAddressCleanedUp = Strings.nullToEmpty(emailAddress).toUpperCase();
    int index = emailAddressCleanedUp.indexOf('@');
    if (index > -1) {
      return emailAddressCleanedUp.substring(0, index);
    }
    return "";
  }

  static final String emailDomain(String email) {
    // Returns "" when the address does not parse.
    return new EmailAddressParser().parse(email, EmailAddressParser.ParseMode.LENIENT).transform(e -> e.getDomainString()).or("");
  }

  /**
   * Returns a score between 0 and 1 where 0 means the string contains no instances of QWERTY, and 1 means the string contains only QWERTY keys
   */
  @VisibleForTesting
  static double qwertyKeyboardScore(String string) {
    return keyboardRowScore(string, QWERTY_KEYS);
  }

  /**
   * Returns a score between 0 and 1 where 0 means the string contains no instances of ASDF, and 1 means the string contains only ASDF keys
   */
  @VisibleForTesting
  static double asdfKeyboardScore(String string) {
    return keyboardRowScore(string, ASDF_KEYS);
  }

  /**
   * Returns a score between 0 and 1 where 0 means the string contains no instances of ZXCV, and 1 means the string contains only ZXCV keys
   */
  @VisibleForTesting
  static double zxcvKeyboardScore(String string) {
    return keyboardRowScore(string, ZXCV_KEYS);
  }

  /**
   * The higher this feature is, the more likely we are to have a random string.
   * Random strings try to mangle the sequential parts, so if we were to replace them with a marker
   * (say Q), we would expect to see lots of Qs together, and really don't expect to see lots of
   * QQQQA or AQQQQ
   */
  @VisibleForTesting
  static double keyboardRowSwitchEntropy(String string) {
    String cleanString = Strings.nullToEmpty(string).toUpperCase();
    if (cleanString.isEmpty()) {
      return 0D;
    }
    // Each marker belongs only to its own row, so later replacements never rewrite earlier
    // markers. Characters outside the three rows stay as they are. "JOHN" becomes "AQAZ".
    cleanString = cleanString.replaceAll(QWERTY_KEYS, "Q");
    cleanString = cleanString.replaceAll(ASDF_KEYS, "A");
    cleanString = cleanString.replaceAll(ZXCV_KEYS, "Z");
    return characterEntropy(cleanString);
  }

  // fraction of the upper-cased characters that belong to the given keyboard row
  private static double keyboardRowScore(String string, String rowKeys) {
    String cleanString = Strings.nullToEmpty(string).toUpperCase();
    if (cleanString.isEmpty()) {
      return 0D;
    }
    // Non-letters count in the denominator. "QWAS" keeps "AS" after removing QWERTY keys: 1 - 2/4
    // = 0.5.
    return 1.0 - (double) cleanString.replaceAll(rowKeys, "").length() / cleanString.length();
  }

  /**
   * Underscore, slash and double quote are not in this set.
   */
  private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile(".*[ \t\n\r$&+,:;=?@#|'<>.^*()%!\\{}?-]+.*");
  private static final String QWERTY_KEYS = "[QWERTYUIOP]";
  private static final String ASDF_KEYS = "[ASDFGHJKL]";
  private static final String ZXCV_KEYS = "[ZXCVBNM]";

  static boolean containsSpecialChars(String string) {
    return SPECIAL_CHARS_PATTERN.matcher(string).matches();
  }

  static boolean containsDigits(String string) {
    return CharMatcher.JAVA_DIGIT.matchesAnyOf(string);
  }

  static boolean startsWithUpperCase(String string) {
    if (!string.isEmpty()) {
      return CharMatcher.JAVA_UPPER_CASE.matches(string.charAt(0));
    }
    return false;
  }

  static boolean isAllUpperCase(String string) {
    // Every character must be upper case, so "JO-ANN" is false because '-' is not.
    if (string.isEmpty()) {
      return false;
    }
    return CharMatcher.JAVA_UPPER_CASE.matchesAllOf(string);
  }

  static boolean isAllLowerCase(String string) {
    if (string.isEmpty()) {
      return false;
    }
    return CharMatcher.JAVA_LOWER_CASE.matchesAllOf(string);
  }

  /**
   * Shannons formula to get a measure of entropy.
   * This essentially uses each character as an event and then uses -sum(p(x) * log(p(x)) and takes the sum across all events (in this case, characters)
   */
  @VisibleForTesting
  static double characterEntropy(String string) {
    // Uses the natural log, so the result is in nats. "AAB": -(2/3 ln 2/3 + 1/3 ln 1/3) = 0.637.
    if (string.isEmpty()) {
      return 0D;
    }
    return string.chars()
        .mapToObj(i -> (char) i) // Take each character (by first turning the string into an int stream)
        .collect(Collectors.groupingBy(Function.identity(), Collectors.counting())) // First we group by, then we take the counts of each character
        .values().stream()
        .map(count -> {
          double eventProbability = (double) count / string.length(); // Shannon uses probability of "event"
          return eventProbability * Math.log(eventProbability);
        })
        .reduce(0D, (acc, i) -> acc - i); // subtract each value of p log(p) (-sum)
  }
}
