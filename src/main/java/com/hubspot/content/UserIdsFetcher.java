/*
 * Resolves user ids for a UserQuery proto. The request shape depends on how many ids or emails the
 * query holds. The status is checked, the protobuf body is parsed into UserIdsResponse and the
 * response is closed afterwards. query() casts and delegates for AbstractFetcher.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class UserIdsFetcher extends AbstractFetcher {

  private final ApiClient2 client;
  private final ProtoMultimapConverter queryEncoder;

  @Inject
  public UserIdsFetcher(ApiClient2 client) {
    this.client = client;
    this.queryEncoder = new ProtoMultimapConverter();
  }

  public UsersProtos.UserIdsResponse fetchUserIds(UsersProtos.UserQuery queryBuilder) {
    HttpResponse2 response;
    // More than one id or email sends the whole proto as a PUT body to the batch endpoint. Two
    // emails go by PUT, while one id plus one email still use the GET with flattened params.
    if (queryBuilder.getUserIdsCount() > 1 || queryBuilder.getEmailsCount() > 1) {
      response = client.putProto("users/batch-get/ids", queryBuilder);
    } else {
      response = client.get("users/ids", queryEncoder.flatten(queryBuilder));
    }

    HttpResponse2 httpResponse2 = client.checkResponse(response,
        String.format("API error on fetch of user ids!  query=%s", queryBuilder));
    try {
      return UsersProtos.UserIdsResponse.parseFrom(httpResponse2.getAsBytes());
    } catch (IOException e) {
      throw new HubApiException(e, httpResponse2);
    } finally {
      // Closes the response whether parsing succeeded or threw.
      httpResponse2.close();
    }
  }

  @Override
  public Object query(Object queryBuilder) {
    return fetchUserIds((UsersProtos.UserQuery) queryBuilder);
  }
}
