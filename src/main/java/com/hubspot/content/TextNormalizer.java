package com.hubspot.content;

import java.util.Locale;

/**
 * Normalizes event, app and screen names into the form that {@link AnalyticsEvent#validate()}
 * accepts: lowercase letters, digits, '-' and '.'. Whitespace and '_' runs become one '-', other
 * characters are dropped, and leading or trailing '-' are trimmed. For example, "Page View" gives
 * "page-view". Null stays null.
 */
public final class TextNormalizer {

  private TextNormalizer() {
  }

  public static String normalize(String text) {
    if (text == null) {
      return null;
    }
    String normalized = text.trim().toLowerCase(Locale.ENGLISH)
        .replaceAll("[\\s_]+", "-")
        .replaceAll("[^a-z0-9\\-\\.]", "")
        .replaceAll("-{2,}", "-");
    return normalized.replaceAll("^-+|-+$", "");
  }
}
