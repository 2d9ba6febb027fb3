/*
 * Loads the full role set with a parameterless GET on roles, decodes it as a Role message and
 * exposes it through the untyped get method.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleFetcher extends AbstractValueSource {
    private final static Logger LOG = LoggerFactory.getLogger(RoleFetcher.class);
    private final ApiClient2 apiClient;

    @Inject
    public RoleFetcher(ApiClient2 apiClient) {
        this.apiClient = apiClient;
    }

    public PermissionInfo.Role fetchRoles() {
        final HttpResponse2 response = apiClient.checkResponse(apiClient.getWithParams("roles"), "API error on roles fetch!");

        try {
            // An IOException from reading or decoding becomes HubApiException, and the response is
            // closed in finally either way.
            return PermissionInfo.Role.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
    }

    @Override
    public Object get() {
        return fetchRoles();
    }
}
