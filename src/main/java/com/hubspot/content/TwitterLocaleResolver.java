/*
 * Loads twitter-locales.json into the map LocaleResolver.resolve searches, and falls back to plain
 * en rather than en_US.
 */
package com.hubspot.content;

import com.google.seventeen.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

public class TwitterLocaleResolver extends LocaleResolver {

  private final Map<Locale, Locale> localeMap = new HashMap<>();

  public TwitterLocaleResolver() throws IOException {
    Map<?, ?> map = Json.parseMapUnchecked(Resources.toString(Resources.getResource("locales/twitter-locales.json"), StandardCharsets.UTF_8));
    for (Map.Entry<?, ?> e : map.entrySet()) {
      Locale locale = LocaleUtils.toLocale((String) e.getKey());

      // Each key and its less specific forms map to that key; e.g. zh_TW fills zh_TW and zh, and a
      // later key sharing zh replaces that entry.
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


  @Override
  protected Locale getDefaultLocale() {
    // Also appended to each lookup list. For example, fr_CA tries fr_CA, fr, then en, and with no
    // hit the method returns en.
    return new Locale("en");
  }
}
