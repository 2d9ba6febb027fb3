package com.hubspot.content;

/**
 * Fetches the ids of the hubs that a query matches from the hubs API.
 */
public class HubListLoader extends HubQueryLoader<HubProtos.HubIdList> {

  public HubListLoader(HubsClient client, RequestFactory requestFactory) {
    super(client, requestFactory, RequestFactory.Endpoint.HUB_IDS_QUERY, HubProtos.HubIdList.parser(), "hub ids");
  }
}
