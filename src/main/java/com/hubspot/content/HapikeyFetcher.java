/*
 * Fetches keys by flattening a query message into parameters, optionally adding a reason, sending
 * a GET to hapikeys and decoding the body as a key result. The untyped query entry point always
 * uses the no-options form.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;

import java.io.IOException;

public class HapikeyFetcher extends AbstractFetcher {
    private final ApiClient2 apiClient;
    private final ProtoMultimapConverter queryBuilder;

    @Inject
    public HapikeyFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
        this.queryBuilder = new ProtoMultimapConverter();
    }

    public ApiKeyProtos.ApiKeyResult fetchHapikeys(ApiKeyProtos.ApiKeyQuery query) {
        // Delegates with absent options, so no reason parameter is added.
        return fetchHapikeys(query, Optional.<ApiKeyProtos.ApiKeyOptions>absent());
    }

    public ApiKeyProtos.ApiKeyResult fetchHapikeys(ApiKeyProtos.ApiKeyQuery query, Optional<ApiKeyProtos.ApiKeyOptions> options) {
        final Multimap<String, String> params = queryBuilder.flatten(query);
        // Only a present options value adds a reason parameter, placed after the flattened query
        // fields in the same multimap.
        if (options.isPresent()) {
            params.put("reason", options.get().getReason());
        }

        final HttpResponse2 response = apiClient.checkResponse(apiClient.get("hapikeys", params),
                String.format("API error on fetching hapikeys  query=%s", query));

        try {
            return ApiKeyProtos.ApiKeyResult.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object query(Object object) {
        return fetchHapikeys((ApiKeyProtos.ApiKeyQuery) object);
    }
}
