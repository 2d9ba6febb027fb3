/*
 * Deprecated ZoneLocaleProvider that combines a per-portal time zone from TimeZoneProvider with
 * locales from LocaleLookup2.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class ZoneLocaleResolver implements ZoneLocaleProvider {

  private final TimeZoneProvider timeZoneProvider;
  private final LocaleLookup2 localeLookup;

  public ZoneLocaleResolver(TimeZoneProvider timeZoneProvider, LocaleLookup2 localeLookup) {
    this.timeZoneProvider = timeZoneProvider;
    this.localeLookup = localeLookup;
  }

  @Override
  public ZoneLocale getZoneLocale(int portalId) {
    TimeZone timeZone = timeZoneProvider.getTimeZone(portalId);
    // An empty key set is passed and any returned locale is taken; if the map is empty,
    // Optional.get throws NoSuchElementException.
    LocaleLookup2.LocaleLookupResult localeResults = localeLookup.lookupLocales(Collections.emptySet(), portalId);
    return new ZoneLocale(timeZone, localeResults.localesByKey.values().stream().findAny().get(), localeResults.fallbackAllowed);
  }

  @Override
  public ZoneLocale getZoneLocaleForKey(int portalId, String key) {
    TimeZone timeZone = timeZoneProvider.getTimeZone(portalId);
    LocaleLookup2.LocaleLookupResult localeResults = localeLookup.lookupLocales(Collections.singleton(key), portalId);
    // If the lookup map has no entry for the key, get yields null by the Map contract and the
    // ZoneLocale carries a null locale.
    return new ZoneLocale(timeZone, localeResults.localesByKey.get(key), localeResults.fallbackAllowed);
  }
}
