/*
 * Reads role and scope data from an injected RoleEntryStore and sends role changes through the API
 * client on the roles path. Each change calls invalidate on the store only after the server call
 * returns. A request that throws therefore leaves the store untouched by that method.
 */
package com.hubspot.content;

import java.io.IOException;

import javax.inject.Inject;

public class RoleClient implements RoleSource {
    private final ApiClient2 apiClient;
    private final RoleEntryStore roleConverter;

    @Inject
    public RoleClient(ApiClient2 apiClient, RoleEntryStore roleConverter) {
        this.apiClient = apiClient;
        this.roleConverter = roleConverter;
    }

    @Override
    public PermissionInfo.Role getRoleCache() {
        // Returns the store's value, while getScopeCache returns its derived RoleMap.
        return roleConverter.getValue();
    }

    @Override
    public RoleMap getScopeCache() {
        return roleConverter.getDerived();
    }

    @Override
    public PermissionInfo.PermissionName createRole(PermissionInfo.PermissionName role) {
        // Parsing happens before invalidate, so a decoding failure throws HubApiException and
        // skips the invalidation.
        final PermissionInfo.PermissionName permissionName = parseRole(apiClient.postProto("roles", role));
        roleConverter.invalidate();
        return permissionName;
    }

    private PermissionInfo.PermissionName parseRole(HttpResponse2 response) {
        PermissionInfo.PermissionName result;
        try {
            result = PermissionInfo.PermissionName.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    @Override
    public void bustRoleCache() {
        // The reply is closed before invalidating, so the store is invalidated only once the
        // request has returned.
        apiClient.post("roles/bust").close();
        roleConverter.invalidate();
    }

    @Override
    public void removeScopeFromRole(int roleId, int scopeId) {
        // This variant POSTs to the role scope path, while deleteScopeFromRole sends a DELETE to
        // the same path, e.g. role 3 and scope 8 give roles/3/scopes/8.
        apiClient.checkResponse(
                apiClient.post(String.format("roles/%d/scopes/%s", roleId, scopeId)),
                String.format("API error while attempting to remove scope from role!  roleId=%d scopeId=%d", roleId, scopeId)
        ).close();
        roleConverter.invalidate();
    }

    @Override
    public void deleteScopeFromRole(int roleId, int scopeId) {
        apiClient.checkResponse(
                apiClient.delete(String.format("roles/%d/scopes/%s", roleId, scopeId)),
                String.format("API error while attempting to remove scope from role!  roleId=%d scopeId=%d", roleId, scopeId)
        ).close();
        roleConverter.invalidate();

    }
}
