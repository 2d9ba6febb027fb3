/*
 * Fetches realms by flattening a filter message into query parameters, sending a GET to realms and
 * decoding the body as a realm list. query casts its untyped argument to RealmFilter and
 * delegates.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class RealmFetcher extends AbstractFetcher {
    private final ApiClient2 apiClient;
    private final ProtoMultimapConverter queryBuilder;

    @Inject
    public RealmFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
        this.queryBuilder = new ProtoMultimapConverter();
    }

    public Contact3.RealmListResult fetchRealms(Contact3.RealmFilter query) {
        final HttpResponse2 response = apiClient.checkResponse(apiClient.get("realms", queryBuilder.flatten(query)),
                String.format("API error on fetching realms  query=%s", query));

        // Parse failures become HubApiException, and the response is closed whether decoding
        // succeeds or not.
        try {
            return Contact3.RealmListResult.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object query(Object object) {
        return fetchRealms((Contact3.RealmFilter) object);
    }
}
