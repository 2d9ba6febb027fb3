package com.hubspot.content;

/**
 * Fetches the hubs that a query matches from the hubs API.
 */
public class HubLoader extends HubQueryLoader<HubProtos.HubList> {

  public HubLoader(HubsClient client, RequestFactory requestFactory) {
    super(client, requestFactory, RequestFactory.Endpoint.HUBS_QUERY, HubProtos.HubList.parser(), "hubs");
  }
}
