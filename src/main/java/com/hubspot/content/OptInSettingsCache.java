/*
 * Caches each portal's form-and-page opt-in bindings from the email API, keyed by portal id. A
 * miss in getFormAndPageSettings runs SettingsLoader, which calls fetchFormAndPageSettings to GET
 * the settings path for that portal. matchesAnySettings checks a contact against the cached
 * bindings of the contact's portal.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

//cache Optin settings from emailapi
public class OptInSettingsCache {
  private static final String OPTIN_PORTALS_PATH = "optin/portals";
  private static final String FORM_AND_PAGE_SETTINGS_PATH = OPTIN_PORTALS_PATH + "/form-and-page-settings";

  private EmailApiClient emailApiClient;
  private LoadingCache<Integer, Collection<PageFormBinding>> settingsCache;

  @Inject
  public OptInSettingsCache(EmailApiClient emailApiClient,
                           GuavaCacheFactory cacheFactory
  ) {
    this.emailApiClient = emailApiClient;
    // Entries expire two minutes after they are loaded and at most 1000 portals are kept; later
    // lookups after expiry trigger a new fetch.
    this.settingsCache = cacheFactory.newBuilder("emailclient.doisettings")
            .expireAfterWrite(2L, TimeUnit.MINUTES)
            .recordStats()
            .maximumSize(1000L)
            .build(new SettingsLoader());
  }

  private Collection<PageFormBinding> fetchFormAndPageSettings(int portalId) throws IOException {
    HttpRequest2 request = emailApiClient.buildGetRequest(Optional.of(portalId), FORM_AND_PAGE_SETTINGS_PATH, Collections.emptyMap());
    Optional<Collection<PageFormBinding>> result  = emailApiClient.fetchWithType(request, new TypeReference<Collection<PageFormBinding>>(){});
    // An absent result fails the load with IllegalArgumentException naming the portal, so
    // getFormAndPageSettings throws instead of returning an empty collection.
    Preconditions.checkArgument(result.isPresent(), "Result for portal %s not present", portalId);
    return result.get();
  }

  public Collection<PageFormBinding> getFormAndPageSettings(int portalId) {
    // getUnchecked lets lookups run without a checked exception, even though the loader can throw
    // IOException.
    return settingsCache.getUnchecked(portalId);
  }

  public boolean matchesAnySettings(ContactProtos.ContactEntry contact) {
    final Collection<PageFormBinding> settings = getFormAndPageSettings(contact.getPortalId());
    // Returns true at the first binding that matches; a portal with no bindings gives false.
    for(PageFormBinding setting: settings) {
      if(setting.matches(contact)) return true;
    }
    return false;
  }

  /**
   * Non-static so it can call fetchFormAndPageSettings on the enclosing cache's client.
   */
  class SettingsLoader extends CacheLoader<Integer, Collection<PageFormBinding>> {
    private SettingsLoader() {}

    public Collection<PageFormBinding> loadSettings(Integer portalId) throws Exception {
      return fetchFormAndPageSettings(portalId);
    }

    @Override
    public Collection<PageFormBinding> load(Integer portalId) throws Exception {
      return loadSettings(portalId);
    }
  }
}
