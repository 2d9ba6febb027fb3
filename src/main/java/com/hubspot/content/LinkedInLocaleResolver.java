/*
 * Loads linkedin-locales.json, keyed by locale strings, into the map that LocaleResolver.resolve
 * searches.
 */
package com.hubspot.content;

import com.google.seventeen.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

public class LinkedInLocaleResolver extends LocaleResolver {
  private final Map<Locale, Locale> localeMap = new HashMap<>();

  public LinkedInLocaleResolver() throws IOException {
    Map<?, ?> locales = Json.parseMapUnchecked(Resources.toString(Resources.getResource("locales/linkedin-locales.json"), StandardCharsets.UTF_8));

    for (Map.Entry<?, ?> e : locales.entrySet()) {
      Locale locale = LocaleUtils.toLocale((String) e.getKey());

      // Maps the key and each less specific form of it to the key; e.g. en_US fills en_US and en.
      // On a shared form, the entry met last in the parsed map's order wins.
      for (Locale compound : LocaleUtils.localeLookupList(locale)) {
        localeMap.put(compound, locale);
      }
    }

    // "nn" resolves to whatever "no" resolves to
    localeMap.put(new Locale("nn"), localeMap.get(new Locale("no")));
  }

  @Override
  protected Map<Locale, Locale> getLocaleMap() {
    return localeMap;
  }
}
