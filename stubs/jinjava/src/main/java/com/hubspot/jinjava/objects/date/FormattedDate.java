// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.objects.date;

import java.time.ZonedDateTime;
import java.util.Locale;

/** A date that prints in a given format and language (defaults: medium, English). */
public class FormattedDate {
  private final String format;
  private final String language;
  private final ZonedDateTime date;

  public FormattedDate(String format, String language, ZonedDateTime date) {
    this.format = format;
    this.language = language;
    this.date = date;
  }

  public String getFormat() {
    return format;
  }

  public String getLanguage() {
    return language;
  }

  public ZonedDateTime getDate() {
    return date;
  }

  @Override
  public String toString() {
    Locale locale = language == null || language.isEmpty() ? Locale.ENGLISH : Locale.forLanguageTag(language.replace('_', '-'));
    try {
      return StrftimeFormatter.formatter(format == null || format.isEmpty() ? "medium" : format).withLocale(locale).format(date);
    } catch (InvalidDateFormatException e) {
      return StrftimeFormatter.formatter("medium").withLocale(locale).format(date);
    }
  }
}
