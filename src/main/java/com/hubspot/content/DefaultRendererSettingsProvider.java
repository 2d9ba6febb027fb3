/*
 * Supplies the time zone and locale used for rendering. Portal-wide settings come from the hub
 * locale service and per-key settings come from the lookup client, each converted to a ZoneLocale.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class DefaultRendererSettingsProvider implements ZoneLocaleProvider {

  private final HubLocaleService portalSettingsSource;
  private final LocaleLookupClient templateSettingsSource;

  @Inject
  public DefaultRendererSettingsProvider(
      HubLocaleService portalSettingsSource,
      LocaleLookupClient settingsLookupClient
  ) {
    this.portalSettingsSource = portalSettingsSource;
    this.templateSettingsSource = settingsLookupClient;
  }

  @Override
  public ZoneLocale getZoneLocale(int portalId) {
    return ZoneLocale.fromSettings(portalSettingsSource.fetchHubLocale(portalId));
  }

  @Override
  public ZoneLocale getZoneLocaleForKey(int portalId, String key) {
    // The key is passed to the client as an email address.
    return ZoneLocale.fromInfo(templateSettingsSource.getLocaleByEmail(portalId, key));
  }
}
