package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

// Same as CtaClient2, but sends its requests through the HTTP client that ignores the origin hub id.
public class HubIdIgnoringApiClient extends CtaClient2 {
  private static final String hapiKeyName = "hubauth.hapikey";
  @Inject
  public HubIdIgnoringApiClient(
    @Named(hapiKeyName) Value2<String> hapiKey,
    @Named("private.hubapi.url") Value2<String> hubApiUrl,
    @Named("cta.v2.path") Value2<String> v2Path,
    @Named(CtaGuiceModule.hubIdIgnoreClientName) HttpClient2 httpClient
  ) {
    // Only the injected HttpClient2 differs. That named client is built in CtaGuiceModule with the
    // origin hub-id transform.
    super(hapiKey, hubApiUrl, v2Path, httpClient);
  }
}
