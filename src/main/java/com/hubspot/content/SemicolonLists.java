/*
 * Splits semicolon-delimited text into trimmed parts, giving an empty list for null or empty
 * input.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.base.Strings;

import java.util.Collections;
import java.util.List;

public class SemicolonLists {
  public static List<String> splitSemicolons(String str) {
    if (Strings.isNullOrEmpty(str)) {
      return Collections.emptyList();
    } else {
      // Empty segments are kept, so "a; ;b" yields a, "", b.
      return Splitter.on(";").trimResults().splitToList(str);
    }
  }
}
