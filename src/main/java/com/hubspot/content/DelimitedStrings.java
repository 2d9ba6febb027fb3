/*
 * Splits semicolon-delimited strings into parts and trims each part.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class DelimitedStrings {
  public static final int BUFFER_SIZE = 1024 * 64;

  /**
   * For example, "a; b" gives ["a","b"], "a" gives ["a"] untrimmed, and null gives an empty array.
   */
  public static String[] splitValues(String csvStr) {
    Optional<String[]> strsOpt = splitIfDelimited(csvStr);

    if (strsOpt.isPresent()) {
      return strsOpt.get();
    } else if (csvStr == null) {
      return new String[0];
    } else {
      return new String[] { csvStr };
    }
  }

  /**
   * Unlike splitIfDelimited, this keeps empty tokens between adjacent semicolons, although
   * trailing empty ones are dropped.
   */
  public static Stream<String> splitTrimmedStream(String csvStr) {
    return Pattern.compile(";")
        .splitAsStream(csvStr)
        .map(StringUtils::trim);
  }

  public static Optional<String[]> splitIfDelimited(String csvStr) {
    // A string without a semicolon, including null, gives an absent result.
    if (!StringUtils.contains(csvStr, ';')) return Optional.absent();

    // StringUtils.split treats adjacent separators as one, so "a;;b" gives two parts.
    String[] strs = StringUtils.split(csvStr, ';');
    for (int i = 0; i < strs.length; i++) {
      strs[i] = StringUtils.trim(strs[i]);
    }
    return Optional.of(strs);
  }
}
