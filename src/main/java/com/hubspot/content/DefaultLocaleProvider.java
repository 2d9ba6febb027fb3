/*
 * Maps e-mail keys to locales for one portal. It fetches the portal's locale record first, then
 * either files that locale under a fixed default key when no emails are given, or asks the lookup
 * client for each email's language code. The record's fallback flag goes into the result in both
 * cases.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

@Deprecated
@Singleton
public class DefaultLocaleProvider implements LocaleLookup2 {

  private static final String DEFAULT_KEY = "key";
  private final HubLocaleService portalSettingsSource;
  private final LocaleLookupClient templateSettingsSource;

  @Inject
  public DefaultLocaleProvider(HubLocaleService portalSettingsSource, LocaleLookupClient settingsLookupClient) {
    this.portalSettingsSource = portalSettingsSource;
    this.templateSettingsSource = settingsLookupClient;
  }

  @Override
  public LocaleLookup2.LocaleLookupResult lookupLocales(Collection<String> emails, int portalId) {
    Map<String, Locale> userToLocale = Maps.newHashMap();
    // The portal record is fetched even when every email gets its own code, because its fallback
    // flag is returned either way.
    LocaleSettings.LocaleSettingsRecord settings = portalSettingsSource.fetchHubLocale(portalId);
    Locale localeFromPortal = new Locale(settings.getLocale());
    if (emails.isEmpty()) {
      userToLocale.put(DEFAULT_KEY, localeFromPortal);
    } else {
      for (String email : emails) {
        String localeLanguageCode = templateSettingsSource.getLocaleCodeByEmail(portalId, email);
        // A repeated email overwrites its own map entry, so the result holds one locale per
        // distinct email.
        userToLocale.put(email, new Locale(localeLanguageCode));
      }
    }
    return new LocaleLookup2.LocaleLookupResult(userToLocale, settings.getFallbackAllowed());
  }
}
