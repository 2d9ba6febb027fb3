/*
 * Sends a hub's product configuration to the product-config endpoint: the metadata becomes query
 * params through toTags and the client's param conversion, the config is the body, and the
 * response goes through checkResponse with a message naming the hub and config.
 */
package com.hubspot.content;

/**
 * Writes a hub's product configuration through the hubs API; source and reason go along as tags.
 */
public class HubConfigWriter implements ContentWriter, RequestTagged {
  private final HubsClient client;
  private final RequestFactory requestFactory;

  public HubConfigWriter(HubsClient client, RequestFactory requestFactory) {
    this.client = client;
    this.requestFactory = requestFactory;
  }

  @Override
  public void write(int hubId, HubProtos.HubProductConfig config, HubProtos.RequestMetadata metadata) {
    HttpRequest2 request = requestFactory.newRequest(RequestFactory.Endpoint.PRODUCT_CONFIG, hubId)
        .withParams(client.toParamMultimap(toTags(metadata)))
        .withBody(config)
        .build();
    // The checked response is closed without its body being read; the default close on
    // HttpResponse2 closes the content stream when the body was never read.
    client.checkResponse(client.execute(request),
        String.format("API error while attempting to write product config!  hubId=%d config=%s", hubId, config)).close();
  }
}
