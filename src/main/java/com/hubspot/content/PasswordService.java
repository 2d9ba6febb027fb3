/*
 * Implements PasswordResetService2 on top of ApiClient2. Each method builds a path under
 * passwords/, sends a POST or a JSON GET and passes the reply through checkResponse. Any
 * unsuccessful status therefore becomes a HubApiException whose message names the email or user
 * id. The read methods turn the JSON body into typed collections through Jackson TypeReferences.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Optional;

import javax.inject.Inject;

@Singleton
public class PasswordService implements PasswordResetService2 {

	private final ApiClient2 client;

	@Inject
	public PasswordService(ApiClient2 client) {
		this.client = client;
	}

  @Override
  public void sendPasswordResetEmail(String email, PasswordResetType type, Optional<String> redirectUrl) {
    // Email and redirect are encoded with UrlCodec because ApiClient2 inserts the path into the
    // URL unchanged. The redirect goes into the path as a query string because post here passes no
    // params.
    String path = String.format("passwords/%s/reset/%s", UrlCodec.encode(email), type.name());
    if (redirectUrl.isPresent()) {
      path = path + "?redirect=" + UrlCodec.encode(redirectUrl.get());
    }

    // A bodyless POST; only the status is checked and the response is discarded.
    client.checkResponse(
        client.post(path),
        String.format("API error while sending reset token for user: %s", email));
  }

  @Override
  public void saveUsageRecord(PasswordInvalidation passwordInvalidation) {
    // The invalidation object is serialized as the JSON request body.
    client.checkResponse(client.postJsonBody("passwords/invalidate", passwordInvalidation),
        String.format("API error while adding password invalidation for user: %d", passwordInvalidation.getUserId()));
  }

  @Override
  public void deleteEvent(BatchPasswordInvalidationByEmail passwordInvalidation) {
    client.checkResponse(client.postJsonBody("passwords/invalidate-batch", passwordInvalidation),
        "API error while adding batch password invalidation");
  }

  @Override
  public Collection<PasswordReset> findPasswordResets(int userId) {
    // The template's {userId} segment takes the numeric user id.
    String path = UrlBuilder2.fromPath("passwords/{userId}/resets").build(userId).toString();
    // The anonymous TypeReference subclass keeps the generic element type available at runtime, so
    // Jackson builds PasswordReset objects rather than maps.
    return client.checkResponse(client.getJson(path),
        String.format("API error while getting password resets for userId: %d", userId)).getAs(new TypeReference<Collection<PasswordReset>>() {});
  }

  @Override
  public Collection<PasswordInvalidation> findUsageRecords(int userId) {
    String path = UrlBuilder2.fromPath("passwords/{userId}/invalidations").build(userId).toString();
    return client.checkResponse(client.getJson(path),
        String.format("API error while getting password invalidations for userId: %d", userId))
        .getAs(new TypeReference<Collection<PasswordInvalidation>>() {});
  }
}
