/*
 * Fetches key events by flattening a lookup message into query parameters, sending a GET to
 * hapikey-events and decoding the body as a lookup result. query exposes this through an untyped
 * Object signature.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class HapikeyEventFetcher extends AbstractFetcher {
    private final ApiClient2 apiClient;
    private final ProtoMultimapConverter queryBuilder;

    @Inject
    public HapikeyEventFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
        this.queryBuilder = new ProtoMultimapConverter();
    }

    public ApiKeyProtos.ApiKeyLookupResult fetchEvents(ApiKeyProtos.ApiKeyLookup query) {
        final HttpResponse2 response = apiClient.checkResponse(apiClient.get("hapikey-events", queryBuilder.flatten(query)),
                String.format("API error on fetching hapikey events  query=%s", query));

        try {
            // An IOException from reading or parsing is rethrown as HubApiException with the
            // response, which is closed either way.
            return ApiKeyProtos.ApiKeyLookupResult.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object query(Object object) {
        // An argument that is not an ApiKeyLookup fails here with ClassCastException.
        return fetchEvents((ApiKeyProtos.ApiKeyLookup) object);
    }
}
