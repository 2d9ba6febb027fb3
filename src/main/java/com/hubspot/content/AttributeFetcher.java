/*
 * Fetches attribute records for one query from the API and decodes the protobuf reply; the generic
 * query(Object) entry lets it serve as the backing source of a caching chain.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class AttributeFetcher extends AbstractFetcher {
  private final ApiClient2 apiClient;
  private final ProtoMultimapConverter queryBuilder;

  @Inject
  public AttributeFetcher(ApiClient2 apiClient) {
    this.apiClient = apiClient;
    queryBuilder = new ProtoMultimapConverter();
  }

  public AttributeProtos.AttributeResponse fetchAttributes(AttributeProtos.AttributeQuery query) {
    HttpResponse2 response;

    // Any email or user id, or more than one key, sends the whole query by PUT to the batch
    // endpoint; otherwise it is flattened into GET parameters, so keys [a] alone goes by GET and
    // keys [a, b] by PUT.
    if (query.getEmailsCount() > 0 || query.getUserIdsCount() > 0 || query.getKeysCount() > 1) {
      response = apiClient.checkResponse(
              apiClient.putProto("attributes/batch-get", query),
              String.format("API error on fetching attributes  query=%s", query));
    } else {
      response = apiClient.checkResponse(
              apiClient.get("attributes", queryBuilder.flatten(query)),
              String.format("API error on fetching attributes  query=%s", query));
    }

    try {
      return AttributeProtos.AttributeResponse.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new HubApiException(e, response);
    }
  }

  @Override
  public Object query(Object query) {
    return fetchAttributes((AttributeProtos.AttributeQuery) query);
  }
}
