/*
 * PlacementsClient with the same configuration, but built on the HTTP client bound under
 * hubIdIgnoreClientName, which CtaGuiceModule creates with IgnoreOriginHubIdTransform applied.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class HubIdIgnoringPlacementsClient extends PlacementsClient {
  private static final String hapiKeyName = "hubauth.hapikey";
  @Inject
  public HubIdIgnoringPlacementsClient(
    @Named(hapiKeyName) Value2<String> hapiKey,
    @Named("private.hubapi.url") Value2<String> hubApiUrl,
    @Named("cta.v2.path") Value2<String> v2Path,
    @Named(CtaGuiceModule.hubIdIgnoreClientName) HttpClient2 httpClient
  ) {
    super(hapiKey, hubApiUrl, v2Path, httpClient);
  }
}
