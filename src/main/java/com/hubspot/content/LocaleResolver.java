/*
 * Picks the closest supported locale. resolve tries the requested locale, its less specific forms
 * and then the default against the subclass's map. It returns the first hit, or the default itself
 * when nothing matches.
 */
package com.hubspot.content;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;

public abstract class LocaleResolver {

  public Locale resolve(Locale locale) {
    Locale found;

    // Example: fr_CA tries fr_CA, then fr, then en_US.
    for (Locale compound : LocaleUtils.localeLookupList(locale, getDefaultLocale())) {
      if (null != (found = getLocaleMap().get(compound))) {
        return found;
      }
    }

    return getDefaultLocale();
  }

  protected abstract Map<Locale, Locale> getLocaleMap();

  protected Locale getDefaultLocale() {
    return Locale.US;
  }
}
