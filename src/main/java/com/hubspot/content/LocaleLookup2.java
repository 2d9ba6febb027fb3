/*
 * Deprecated lookup of a locale per key within a portal; the result keeps the given map as is,
 * plus one fallbackAllowed flag for the whole lookup.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

@Deprecated
public interface LocaleLookup2 {
  LocaleLookupResult lookupLocales(Collection<String> keys, int portalId);

  class LocaleLookupResult {

    public final Map<String, Locale> localesByKey;
    public final boolean fallbackAllowed;

    public LocaleLookupResult(Map<String, Locale> localesByKey, boolean fallbackAllowed) {
      this.localesByKey = localesByKey;
      this.fallbackAllowed = fallbackAllowed;
    }
  }
}
