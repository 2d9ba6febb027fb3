/*
 * Looks up an access token in nucleus and returns it as a Token2 protobuf. The result is absent
 * when the token is blank, when it cannot form a valid request URL, or when nucleus answers 400 or
 * 404. Other non-success statuses throw from checkSuccess, and an unreadable body is rethrown
 * unchecked.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.protobuf.InvalidProtocolBufferException;

import java.net.URISyntaxException;

@Singleton
public class TokenLookup extends AbstractFetcher {
  private final NucleusClient client;

  @Inject
  public TokenLookup(NucleusClient client) {
    this.client = client;
  }

  public Optional<TokenProtos.Token2> findToken(final String token) {
    final java.util.Optional<String> requiredToken = CaseConverter.trimToOptional(token);
    if (!requiredToken.isPresent()) {
      return Optional.absent();
    }

    final HttpResponse2 response;

    try {
      response = client.getProtobuf("tokens", token);
    } catch (IllegalArgumentException e) {
      final Throwable cause = Throwables.getRootCause(e);
      // Only URI syntax problems at the root of the cause chain mean there is no token; any other
      // IllegalArgumentException is rethrown.
      if (URISyntaxException.class.isAssignableFrom(cause.getClass())) {
        return Optional.absent();
      }

      throw e;
    }

    // a 400 means nucleus rejected the request, most likely a malformed token, so no token is returned.
    if (response.getStatusCode() == 400) {
      return Optional.absent();
    }

    // a 404 means nucleus has no such token, so no token is returned.
    if (response.getStatusCode() == 404) {
      return Optional.absent();
    }

    try {
      return Optional.of(TokenProtos.Token2.parseFrom(client.checkSuccess(response).getAsBytes()));
    } catch (InvalidProtocolBufferException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public Object query(Object key) {
    // Adapts to AbstractFetcher by casting the key to String.
    return findToken((String) key);
  }
}
