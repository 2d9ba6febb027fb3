package com.hubspot.content;

import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Fetches what a hub query matches from one endpoint of the hubs API, parsed as that endpoint's
 * message.
 */
public abstract class HubQueryLoader<T extends Message> extends AbstractFetcher<T, HubProtos.HubQuery> {
  private final HubsClient client;
  private final RequestFactory requestFactory;
  private final ProtoMultimapConverter paramsBuilder;
  private final RequestFactory.Endpoint endpoint;
  private final Parser<T> parser;
  private final String fetched;

  protected HubQueryLoader(HubsClient client, RequestFactory requestFactory, RequestFactory.Endpoint endpoint,
                           Parser<T> parser, String fetched) {
    this.client = client;
    this.requestFactory = requestFactory;
    this.paramsBuilder = new ProtoMultimapConverter();
    this.endpoint = endpoint;
    this.parser = parser;
    this.fetched = fetched;
  }

  @Override
  public T query(HubProtos.HubQuery query) {
    HttpRequest2 request = requestFactory.newRequest(endpoint)
        .withParams(paramsBuilder.flatten(query))
        .build();
    return parse(parser, client.checkResponse(client.execute(request), "Error fetching " + fetched + " for query: " + query));
  }

  /**
   * The response body as the parser's message; the response is closed either way.
   */
  static <M extends Message> M parse(Parser<M> parser, HttpResponse2 response) {
    try {
      return parser.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ContentException6(e, response);
    } finally {
      response.close();
    }
  }
}
