package com.hubspot.content;

import java.io.IOException;

/**
 * Fetches the hubs that a query matches from the hubs API.
 */
public class HubLoader extends AbstractFetcher<HubProtos.HubList, HubProtos.HubQuery> {
  private final HubsClient client;
  private final RequestFactory requestFactory;
  private final ProtoMultimapConverter paramsBuilder;

  public HubLoader(HubsClient client, RequestFactory requestFactory) {
    this.client = client;
    this.requestFactory = requestFactory;
    this.paramsBuilder = new ProtoMultimapConverter();
  }

  @Override
  public HubProtos.HubList query(HubProtos.HubQuery query) {
    HttpRequest2 request = requestFactory.newRequest(RequestFactory.Endpoint.HUBS_QUERY)
        .withParams(paramsBuilder.flatten(query))
        .build();
    HttpResponse2 response = client.checkResponse(client.execute(request), "Error fetching hubs for query: " + query);
    try {
      return HubProtos.HubList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ContentException6(e, response);
    } finally {
      response.close();
    }
  }
}
