/*
 * v4 client for site settings, adding a lookup by portal to the inherited CrudApiClient
 * operations.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.SiteSettings;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

public class SiteSettingsClient extends CrudApiClient<SiteSettings, Long> {
  @Inject
  public SiteSettingsClient(
          @DefaultClient ObjectMapper mapper,
          @DefaultClient HttpClient2 httpClient,
          @Named("content.api.v4.baseUri") Value2<String> siteSettingsBaseUri) {
    super(mapper, httpClient, siteSettingsBaseUri, SiteSettings.class, "site-settings");
  }

  public Optional<SiteSettings> findByPortalId(int portalId) {
    // The portal id appears twice, in the by-portal-id path and as the request's portal argument,
    // so portal 5 requests by-portal-id/5.
    final HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.GET, "by-portal-id/" + portalId, portalId).build();
    return executeForOptional(request, SiteSettings.class);
  }
}
