/*
 * Fetches only the ids of attributes matching a query and decodes the protobuf reply, with the
 * generic query(Object) entry used by a caching chain.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class AttributeIdFetcher extends AbstractFetcher {
  private final ApiClient2 apiClient;
  private final ProtoMultimapConverter queryBuilder;

  @Inject
  public AttributeIdFetcher(ApiClient2 apiClient) {
    this.apiClient = apiClient;
    queryBuilder = new ProtoMultimapConverter();
  }

  public AttributeProtos.AttributeIdsResponse fetchAttributeIds(AttributeProtos.AttributeQuery query) {
    HttpResponse2 response;

    // Unlike the full-attribute fetch, the key count does not matter here: only emails or user ids
    // send the query by PUT to the batch endpoint, so keys [a, b] alone still goes by GET as
    // flattened parameters.
    if (query.getEmailsCount() > 0 || query.getUserIdsCount() > 0) {
      response = apiClient.checkResponse(
              apiClient.putProto("attributes/ids/batch-get", query),
              String.format("API error on fetching attribute ids  query=%s", query));
    } else {
      response = apiClient.checkResponse(
              apiClient.get("attributes/ids", queryBuilder.flatten(query)),
              String.format("API error on fetching attribute ids  query=%s", query));
    }
    try {
      return AttributeProtos.AttributeIdsResponse.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new HubApiException(e, response);
    }
  }

  @Override
  public Object query(Object query) {
    return fetchAttributeIds((AttributeProtos.AttributeQuery) query);
  }
}
