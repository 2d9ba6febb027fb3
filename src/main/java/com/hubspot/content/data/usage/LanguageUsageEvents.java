/*
 * Names two language-variation usage events, each carrying a hyphenated event string, and turns an
 * event type string back into a constant.
 */
package com.hubspot.content.data.usage;

import com.google.seventeen.common.base.Enums;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public enum LanguageUsageEvents {
  LANGUAGE_VARIATION_CREATED("language-variation-created"),
  LANGUAGE_VARIATION_DEFINED("language-variation-defined");

  String value;

  LanguageUsageEvents(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Blank or null input gives empty; other input is looked up by constant name, not by the
   * hyphenated value.
   */
  public static Optional<LanguageUsageEvents> parse(String fagettableEventType) {
    return StringUtils.isNotBlank(fagettableEventType) ?
        Optional.ofNullable(Enums.getIfPresent(LanguageUsageEvents.class, fagettableEventType).orNull()) :
        Optional.empty();
  }
}
