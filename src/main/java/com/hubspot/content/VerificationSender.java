/*
 * Asks the users API to send a marketing or sales verification to a user. The request is a JSON
 * POST to users/{id}/verifications/{type}, carrying an optional redirect URL as a query param. The
 * two named methods fix the listener type and delegate to sendVerification.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.UserVerification.NotificationListener;

import java.util.Optional;

@Singleton
public class VerificationSender {

	private final ApiClient2 client;

	@Inject
	public VerificationSender(ApiClient2 client) {
		this.client = client;
	}

	public void sendMarketingVerification(int userId, Optional<String> redirectUrl) {
		sendVerification(userId, NotificationListener.MARKETING, redirectUrl);
	}

	public void sendSalesVerification(int userId, Optional<String> redirectUrl) {
		sendVerification(userId, NotificationListener.SALES, redirectUrl);
	}

	public void sendVerification(
		final int userId,
		final NotificationListener type,
		final Optional<String> redirectUrl
	) {
		// The enum name is lowercased, so user 7 with MARKETING posts to
		// users/7/verifications/marketing.
		String path = String.format("users/%s/verifications/%s", userId, type.name().toLowerCase());

        HttpResponse2 response;
		if (redirectUrl.isPresent()) {
            // The redirect travels as the redirectUrl query param; without one the POST carries no
            // params.
            response = client.postJson(path, "redirectUrl", redirectUrl.get());
        } else {
            response = client.postJson(path);
        }

		// Any unsuccessful status throws HubApiException naming the user id; on success nothing is
		// returned.
		client.checkResponse(response, "Unable to send verification to user " + userId);
	}
}
