/*
 * Loads users for a UserQuery proto, choosing among three endpoints by the query's contents. The
 * status is checked, and the error message carries the query with its password and auth token
 * cleared. The protobuf body is then parsed into UsersResponse, and query() casts and delegates
 * for AbstractFetcher.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class UsersFetcher extends AbstractFetcher {

  private final ApiClient2 client;
  private final ProtoMultimapConverter queryEncoder;

  @Inject
  public UsersFetcher(ApiClient2 client) {
    this.client = client;
    this.queryEncoder = new ProtoMultimapConverter();
  }

  public UsersProtos.UsersResponse fetchUsers(UsersProtos.UserQuery queryBuilder) {

    HttpResponse2 response;
    // Credential checks are tested first, so a query with a password goes as a protobuf POST body
    // even when it also lists several ids, and never as flattened URL params.
    if (queryBuilder.hasPassword() || queryBuilder.hasAuthToken()) {
      response = client.postProto("users/auth", queryBuilder);
    } else if (queryBuilder.getUserIdsCount() > 1 || queryBuilder.getEmailsCount() > 1) {
      response = client.putProto("users/batch-get", queryBuilder);
    } else {
      response = client.get("users", queryEncoder.flatten(queryBuilder));
    }

    HttpResponse2 httpResponse2 = client.checkResponse(response, String.format("API error on fetch of users  query=%s",
        queryBuilder.toBuilder().clearPassword().clearAuthToken().build()));
    try {
      return UsersProtos.UsersResponse.parseFrom(httpResponse2.getAsBytes());
    } catch (IOException e) {
      throw new HubApiException(e, httpResponse2);
    }
  }

  @Override
  public Object query(Object queryBuilder) {
    return fetchUsers((UsersProtos.UserQuery) queryBuilder);
  }
}
