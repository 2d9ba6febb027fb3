/*
 * Splits key operations between reads and writes. Searches and lookups go to two injected query
 * caches, while creation and deletion go straight to the API client on the hapikeys path. Every
 * write checks up front that its options carry a reason and sends that reason as a reason
 * parameter. Write responses are checked with a descriptive message and closed, and creation also
 * decodes the returned key from the body.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.util.Collection;

import javax.inject.Inject;

public class HapikeyClient implements ApiKeyService {
    private final ApiClient2 apiClient;
    private final QueryableCache<ApiKeyProtos.ApiKeyResult, ApiKeyProtos.ApiKeyQuery> eventConverter;
    private final QueryableCache<ApiKeyProtos.ApiKeyLookupResult, ApiKeyProtos.ApiKeyLookup> hapikeyEventConverter;

    @Inject
    public HapikeyClient(ApiClient2 apiClient, QueryableCache<ApiKeyProtos.ApiKeyResult, ApiKeyProtos.ApiKeyQuery> eventConverter,
                         QueryableCache<ApiKeyProtos.ApiKeyLookupResult, ApiKeyProtos.ApiKeyLookup> hapikeyEventConverter) {
        this.apiClient = apiClient;
        this.eventConverter = eventConverter;
        this.hapikeyEventConverter = hapikeyEventConverter;
    }

    @Override
    public ApiKeyProtos.ApiKeyResult search(ApiKeyProtos.ApiKeyQuery query, Optional<ApiKeyProtos.ApiKeyOptions> options) {
        // Options must be absent; any present value throws IllegalArgumentException before the
        // cache is queried.
        Preconditions.checkArgument(!options.isPresent(), "Event is not used for ");
        return eventConverter.query(query);
    }

    @Override
    public ApiKeyProtos.ApiKey createKey(ApiKeyProtos.ApiKey apiKey, ApiKeyProtos.ApiKeyOptions options) {
        // Fails with IllegalArgumentException when no reason is set, so no request goes out
        // without one.
        Preconditions.checkArgument(options.hasReason());

        return parseActivatedHapikey(apiClient.checkResponse(
                apiClient.postProto("hapikeys", apiKey, "reason", options.getReason()),
                String.format("API error while attempting to activate new hapikey!  hapikey=%s", apiKey))
        );
    }

    @Override
    public void deleteKey(String hapikey, ApiKeyProtos.ApiKeyOptions options) {
        Preconditions.checkArgument(options.hasReason());

        // The key is escaped before it is placed in the path, and the checked response is closed
        // because nothing is read from it.
        apiClient.checkResponse(
                apiClient.delete(String.format("hapikeys/%s", apiClient.escape(hapikey)), "reason", options.getReason()),
                String.format("API error while attempting to deactivate hapikey!  hapikey=%s", hapikey)).close();
    }

    @Override
    public void deleteKeys(Collection<String> hapikeys, ApiKeyProtos.ApiKeyOptions options) {
        Preconditions.checkArgument(options.hasReason());

        // Each key becomes its own repeated keys parameter, followed by a single reason, so an
        // empty collection still sends a request carrying only the reason.
        final Multimap<String, String> params = ArrayListMultimap.create();
        for (String hapikey : hapikeys) {
            params.put("keys", apiClient.escape(hapikey));
        }
        params.put("reason", options.getReason());

        apiClient.checkResponse(
                apiClient.deleteWithParams("hapikeys", params),
                "API error while attempting to deactivated multiple hapikeys.").close();
    }

    /**
     * Decodes the body as an ApiKey and wraps a read or parse IOException in HubApiException; the
     * finally block closes the response on both paths.
     */
    private ApiKeyProtos.ApiKey parseActivatedHapikey(HttpResponse2 response) {
        ApiKeyProtos.ApiKey result;
        try {
            result = ApiKeyProtos.ApiKey.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    @Override
    public ApiKeyProtos.ApiKeyLookupResult lookup(ApiKeyProtos.ApiKeyLookup query) {
        return hapikeyEventConverter.query(query);
    }
}
