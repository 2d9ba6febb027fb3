/*
 * Fetches only realm ids by flattening a filter into query parameters, sending a GET to realms/ids
 * and decoding an IdList. The untyped query entry point casts to RealmFilter and delegates.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class RealmIdFetcher extends AbstractFetcher {
    private final ApiClient2 apiClient;
    private final ProtoMultimapConverter queryBuilder;

    @Inject
    public RealmIdFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
        this.queryBuilder = new ProtoMultimapConverter();
    }

    public Contact3.IdList fetchRealmIds(Contact3.RealmFilter query) {
        final HttpResponse2 response = apiClient.checkResponse(apiClient.get("realms/ids", queryBuilder.flatten(query)),
                String.format("API error on getting realm id list  query=%s", query));

        // An IOException from reading or parsing is wrapped in HubApiException, and the response
        // is closed in every case.
        try {
            return Contact3.IdList.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object query(Object object) {
        return fetchRealmIds((Contact3.RealmFilter) object);
    }
}
