/*
 * Builds a locale map from the bundled googleplus-locales.json, whose keys are locale strings;
 * LocaleResolver.resolve then searches this map.
 */
package com.hubspot.content;

import com.google.seventeen.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

public class GooglePlusLocaleResolver extends LocaleResolver {

  private final Map<Locale, Locale> localeMap = new HashMap<>();

  public GooglePlusLocaleResolver() throws IOException {
    Map<?, ?> map = Json.parseMapUnchecked(Resources.toString(Resources.getResource("locales/googleplus-locales.json"), StandardCharsets.UTF_8));

    for (Map.Entry<?, ?> e : map.entrySet()) {
      // each listed locale also answers for its less specific forms
      Locale locale = LocaleUtils.toLocale((String) e.getKey());

      // Unlike the first-wins Facebook table, this put overwrites. A shared form such as pt,
      // filled by both pt_BR and pt_PT, ends up pointing at whichever key comes last in the parsed
      // map's order.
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
