package com.hubspot.content;

import java.io.IOException;

/**
 * Fetches the ids of the hubs that a query matches from the v2 ids endpoint of the hubs API.
 */
public class IdsV2Loader extends AbstractFetcher<HubProtos.HubIdList, HubProtos.HubQuery>
    implements BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> {
  private final HubsClient client;
  private final RequestFactory requestFactory;
  private final ProtoMultimapConverter paramsBuilder;

  public IdsV2Loader(HubsClient client, RequestFactory requestFactory) {
    this.client = client;
    this.requestFactory = requestFactory;
    this.paramsBuilder = new ProtoMultimapConverter();
  }

  @Override
  public HubProtos.HubIdList query(HubProtos.HubQuery query) {
    HttpRequest2 request = requestFactory.newRequest(RequestFactory.Endpoint.HUB_IDS_V2_QUERY)
        .withParams(paramsBuilder.flatten(query))
        .build();
    HttpResponse2 response = client.checkResponse(client.execute(request), "Error fetching hub ids for query: " + query);
    try {
      return HubProtos.HubIdList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ContentException6(e, response);
    } finally {
      response.close();
    }
  }
}
