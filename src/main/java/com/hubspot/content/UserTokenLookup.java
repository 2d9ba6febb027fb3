/*
 * Requests a token for a user in a hub by POSTing to tokens/hub/{hubId}/user/{userId} and parses
 * the protobuf reply into a Token2. A 403 becomes PermissionDeniedException, and other error
 * responses become NucleusRequestException with the response body. A body that is not a valid
 * Token2 is rethrown unchecked.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.protobuf.InvalidProtocolBufferException;

public class UserTokenLookup extends AbstractFetcher {
  private final NucleusClient client;

  @Inject
  public UserTokenLookup(NucleusClient client) {
    this.client = client;
  }

  public TokenProtos.Token2 fetchUserToken(HubUser hubUser) {
    HttpResponse2 response = client.postProtobuf("tokens", "hub", hubUser.getHubId(), "user", hubUser.getUserId());
    // Checked first, so a 403 never reaches the general error branch below.
    if (response.getStatusCode() == 403) {
      // Nucleus denied a token for this user in this hub.
      throw new PermissionDeniedException(hubUser.getUserId(), hubUser.getHubId());
    }

    if (response.isError()) {
      throw new NucleusRequestException(hubUser.getUserId(),
                                        hubUser.getHubId(),
                                        response.getAsString());
    }

    try {
      return TokenProtos.Token2.parseFrom(client.checkSuccess(response).getAsBytes());
    } catch (InvalidProtocolBufferException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public Object query(Object key) {
    return fetchUserToken((HubUser) key);
  }
}
