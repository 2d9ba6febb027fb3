/*
 * Immutable bundle of a time zone, a locale and a fallback flag. The two factories apply the same
 * defaults to two record types: a missing time zone gives UTC, a missing locale gives Locale.US,
 * and fallback is allowed only when the flag is present and true.
 */
package com.hubspot.content;

import java.time.ZoneOffset;
import java.util.Locale;
import java.util.TimeZone;

public class ZoneLocale {

  private final TimeZone timeZone;
  private final Locale locale;
  private final boolean fallbackAllowed;

  public static ZoneLocale fromSettings(LocaleSettings.LocaleSettingsRecord record) {
    TimeZone timeZone;
    if (record.hasTimezone()) {
      // TimeZone.getTimeZone(String) returns GMT for an ID it does not recognise, rather than
      // failing.
      timeZone = TimeZone.getTimeZone(record.getTimezone());
    } else {
      timeZone = TimeZone.getTimeZone(ZoneOffset.UTC);
    }

    Locale locale;
    if (record.hasLocale()) {
      // The one-argument Locale constructor takes the whole string as the language, so "fr" gives
      // a locale with no country.
      locale = new Locale(record.getLocale());
    } else {
      locale = Locale.US;
    }

    // A record without the flag yields false, the same as an explicit false.
    final boolean fallbackAllowed = record.hasFallbackAllowed() && record.getFallbackAllowed();

    return new ZoneLocale(timeZone, locale, fallbackAllowed);
  }

  public static ZoneLocale fromInfo(LocaleSettings.LocaleResult record) {
    TimeZone timeZone;
    if (record.hasTimezone()) {
      timeZone = TimeZone.getTimeZone(record.getTimezone());
    } else {
      timeZone = TimeZone.getTimeZone(ZoneOffset.UTC);
    }

    Locale locale;
    if (record.hasLocale()) {
      locale = new Locale(record.getLocale());
    } else {
      locale = Locale.US;
    }

    final boolean fallbackAllowed = record.hasFallbackAllowed() && record.getFallbackAllowed();

    return new ZoneLocale(timeZone, locale, fallbackAllowed);
  }

  public ZoneLocale(TimeZone timeZone, Locale locale, boolean fallbackAllowed) {
    this.timeZone = timeZone;
    this.locale = locale;
    this.fallbackAllowed = fallbackAllowed;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public Locale getLocale() {
    return locale;
  }

  public boolean isFallbackAllowed() {
    return fallbackAllowed;
  }
}
