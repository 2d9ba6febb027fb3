/*
 * Serves attribute reads from two injected caches and sends writes straight to the API. Lookups of
 * full attributes and of attribute ids each go through their own cache, while save and delete call
 * apiClient directly and do not touch either cache.
 */
package com.hubspot.content;

import java.io.IOException;

import javax.inject.Inject;

public class AttributeService implements AttributeService2 {
    private final ApiClient2 apiClient;
    private final QueryableCache<AttributeProtos.AttributeResponse, AttributeProtos.AttributeQuery> attributeCache;
    private final QueryableCache<AttributeProtos.AttributeIdsResponse, AttributeProtos.AttributeQuery> attributeIdCache;

    @Inject
    public AttributeService(ApiClient2 apiClient,
            QueryableCache<AttributeProtos.AttributeResponse, AttributeProtos.AttributeQuery> attributeCache,
            QueryableCache<AttributeProtos.AttributeIdsResponse, AttributeProtos.AttributeQuery> attributeIdCache) {
        this.apiClient = apiClient;
        this.attributeCache = attributeCache;
        this.attributeIdCache = attributeIdCache;
    }

    @Override
    public AttributeProtos.AttributeResponse queryAttributes(AttributeProtos.AttributeQuery query) {
        return attributeCache.query(query);
    }

    @Override
    public AttributeProtos.AttributeIdsResponse queryAttributeIds(AttributeProtos.AttributeQuery query) {
        return attributeIdCache.query(query);
    }

    @Override
    public AttributeProtos.Attribute2 saveAttribute(AttributeProtos.Attribute2 attribute) {
        return parseAttribute(apiClient.checkResponse(
                apiClient.postProto("attributes", attribute),
                String.format("API error while attempting to set/update user attribute!  attribute=%s", attribute)));
    }

    @Override
    public void delete(int id) {
        // Only the status check matters for a delete, so the response is closed right away without
        // its body being read.
        apiClient.checkResponse(
                apiClient.delete(String.format("attributes/%d", id)),
                String.format("API error while attempting to delete user attribute!  attributeId=%d", id)).close();
    }

    /**
     * Decodes a saved attribute and closes the response on every path; on a decode failure the
     * exception is built inside the catch, so it reads the status and body before the finally
     * block closes the response.
     */
    private AttributeProtos.Attribute2 parseAttribute(HttpResponse2 response) {
        try {
            return AttributeProtos.Attribute2.parseFrom(response.getAsBytes());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }
}
