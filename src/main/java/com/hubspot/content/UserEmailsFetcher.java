/*
 * Fetches email data for a UserQuery proto. The query is flattened into GET params by
 * ProtoMultimapConverter and sent to users/emails. The status is checked and the protobuf reply
 * body is parsed into EmailsResponse. query() is the untyped AbstractFetcher entry point, which
 * casts and delegates.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class UserEmailsFetcher extends AbstractFetcher {

  private final ApiClient2 client;
  private final ProtoMultimapConverter queryEncoder;

  @Inject
  public UserEmailsFetcher(ApiClient2 client) {
    this.client = client;
    this.queryEncoder = new ProtoMultimapConverter();
  }

  public UsersProtos.EmailsResponse fetchUserEmails(
      UsersProtos.UserQuery queryBuilder) {

    HttpResponse2 response = client.checkResponse(
        client.get(
            "users/emails",
            queryEncoder.flatten(queryBuilder)),
        String.format("API error on fetching user emails  query=%s", queryBuilder));


    try {

      // A parse failure is rethrown as HubApiException with the response attached, and the finally
      // block closes the response in both outcomes.
      return UsersProtos.EmailsResponse.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new HubApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public Object query(Object queryBuilder) {
    // An argument that is not a UserQuery throws ClassCastException.
    return fetchUserEmails((UsersProtos.UserQuery) queryBuilder);
  }
}
