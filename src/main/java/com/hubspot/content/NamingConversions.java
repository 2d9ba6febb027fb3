/*
 * Static helpers that pass a name to Guava's CaseFormat, converting between lower underscore or
 * lower hyphen and lower camel case; the class keeps no state and its private constructor blocks
 * instances.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;

/**
 * Conversions between underscored ("user_id"), hyphenated ("user-id") and camel-cased ("userId")
 * names.
 */
public final class NamingConversions {
  private NamingConversions() {
  }

  public static String underscoredToCamel(String name) {
    // Each underscore-separated word after the first is capitalized and joined, e.g. "user_id"
    // gives "userId".
    return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name);
  }

  public static String hyphenatedToCamel(String name) {
    return CaseFormat.LOWER_HYPHEN.to(CaseFormat.LOWER_CAMEL, name);
  }

  public static String camelToUnderscore(String name) {
    return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, name);
  }

  public static String camelToHyphen(String name) {
    return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_HYPHEN, name);
  }
}
