package com.hubspot.content.model.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class SettingsValueExtractor {

  /**
   * Extracts a settings value as an int. Numbers are used as they are; for other values
   * anything from "px" on is stripped before parsing.
   *
   * @return <code>0</code> if the value is null or cannot be parsed.
   */
  public static int parsePixels(Object settingsValue) {
    if (settingsValue == null) {
      return 0;
    }

    if (Number.class.isAssignableFrom(settingsValue.getClass())) {
      // Fractional numbers are truncated, so 12.7 gives 12.
      return ((Number) settingsValue).intValue();
    }

    String raw = StringUtils.substringBefore(settingsValue.toString().trim(), "px");
    // isDigits rejects signs, decimals and inner spaces, so "-5px", "1.5px" and "12 px" all give
    // 0. Digit strings too big for an int also give 0.
    return NumberUtils.isDigits(raw) ? NumberUtils.toInt(raw) : 0;
  }
}
