/*
 * Same as CustomWidgetClient except for the HubIdClient HTTP client, which CosApiModule builds
 * with the hub id transform.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import javax.inject.Named;

public class CustomWidgetHubIdClient extends CustomWidgetClient {
  @Inject
  public CustomWidgetHubIdClient(@DefaultClient ObjectMapper mapper,
                                 @HubIdClient HttpClient2 httpClient,
                                 @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri);
  }
}
