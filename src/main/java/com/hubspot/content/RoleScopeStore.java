/*
 * Singleton read client for role-scope links on the product/v2 API that adds lookups by role and
 * by scope to the inherited read calls. Each lookup joins the endpoint prefix and suffix with a
 * sub-path and returns a future set of RoleScope. Single-id lookups use GET and pass the reply
 * through requireSuccess before parsing. Bulk lookups PUT the id collection as the body to a
 * bulk-get path.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

@Singleton
public class RoleScopeStore extends CompositeReadClient<RoleScope, RoleScopeEgg> {
  @Inject
  public RoleScopeStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "role-scopes"), RoleScope.class);
  }

  public CompletableFuture<Set<RoleScope>> fetchByRole(int roleId) {
    // With an empty prefix and the suffix role-scopes, role 2 becomes role-scopes/roles/2.
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/roles/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), roleId))
        .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<RoleScope>> bulkFetchByRoles(Collection<Integer> roleIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/roles/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(roleIds)
        .build();

    // The role ids are the request body, and the reply is parsed directly into a set.
    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<RoleScope>> fetchByScope(int scopeId) {
    // Scope 9 with the same paths becomes role-scopes/scopes/9.
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/scopes/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), scopeId))
        .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<RoleScope>> bulkFetchByScopes(Collection<Integer> scopeIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/scopes/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(scopeIds)
        .build();

    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }
}
