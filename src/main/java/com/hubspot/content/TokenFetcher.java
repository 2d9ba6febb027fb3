/*
 * Fetches tokens by flattening a token request message into query parameters, sending a GET to
 * tokens and decoding a TokenResponseProto. query casts its untyped argument and delegates.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class TokenFetcher extends AbstractFetcher {
    private final ApiClient2 apiClient;
    private final ProtoMultimapConverter queryBuilder;

    @Inject
    public TokenFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
        this.queryBuilder = new ProtoMultimapConverter();
    }

    public AccessTokenProtos2.TokenResponseProto fetchTokens(AccessTokenProtos2.TokenRequestProto query) {
        final HttpResponse2 response = apiClient.checkResponse(apiClient.get("tokens", queryBuilder.flatten(query)),
                                                               String.format("API error on fetching tokens  query=%s", query));

        try {
            // A read or parse IOException is rethrown as HubApiException with the response
            // attached, and the finally block closes the response on both paths.
            return AccessTokenProtos2.TokenResponseProto.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object query(Object request) {
        return fetchTokens((AccessTokenProtos2.TokenRequestProto) request);
    }
}
