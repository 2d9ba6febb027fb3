/*
 * Handles password reset tokens for an email through one URL-encoded path. getValue POSTs to
 * create a token and returns the body as a string. isMatching GETs the email and token pair and
 * reports success, and putValue DELETEs that pair.
 */
package com.hubspot.content;

import javax.inject.Inject;

public class PasswordResetClient implements KeyValueStore {
    private final ApiClient2 apiClient;

    @Inject
    public PasswordResetClient(ApiClient2 apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public String getValue(String email) {
        //URL Encode this
        return apiClient.checkResponse(
                apiClient.post(String.format("passwords/reset-token/%s",
                        UrlCodec.encode(email))),
                String.format("API error while creating reset token for user: %s", email)).getAsString();
    }

    @Override
    public boolean isMatching(String email, String token) {
        // Passes 404 to checkResponse along with the message, and the result is whatever isSuccess
        // reports for the returned response.
        return apiClient.checkResponse(
                apiClient.getWithParams(String.format("passwords/reset-token/%s/%s",
                        UrlCodec.encode(email),
                        UrlCodec.encode(token))),
                String.format("API error while validating token for user %s", email), 404).isSuccess();
    }

    @Override
    public void putValue(String email, String token) {
        // Sends a DELETE for the email and token pair; nothing from the response is read.
        apiClient.checkResponse(
                apiClient.delete(String.format("passwords/reset-token/%s/%s",
                        UrlCodec.encode(email),
                        UrlCodec.encode(token))),
                String.format("API error while expiring token for user %s", email));
    }
}
