package com.hubspot.content;

/**
 * Fetches the ids of the hubs that a query matches from the v2 ids endpoint of the hubs API.
 */
public class IdsV2Loader extends HubQueryLoader<HubProtos.HubIdList>
    implements BackingStore<HubProtos.HubIdList, HubProtos.HubQuery> {

  public IdsV2Loader(HubsClient client, RequestFactory requestFactory) {
    super(client, requestFactory, RequestFactory.Endpoint.HUB_IDS_V2_QUERY, HubProtos.HubIdList.parser(), "hub ids");
  }
}
