/*
 * Fetches one hub's info with a GET to "/info/hub/{id}" on the hubs2 API. A 404 yields an empty
 * Optional, and other failures complete the future exceptionally with an HttpException.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

@Singleton
class RemoteHubInfoFetcher extends HubApiClient implements HubInfoFetcher {

  @Inject
  public RemoteHubInfoFetcher(
    @Named("hubs2") NioHttpClient httpClient,
    @Named("private.hubapi.url") Value2<String> baseUrl
  ) {
    super(httpClient, baseUrl);
  }

  @Override
  public CompletableFuture<Optional<HubInfo>> fetchHubInfo(int hubId) {
    return get("/info/hub/" + hubId)
      .thenApply(response -> parseOptional(response, HubInfo.class));
  }
}
