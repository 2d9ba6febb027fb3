/*
 * Answers login-audit queries through the QualifierGamma LegacyApiClient using scope paths, e.g.
 * scopeId 7 and userId 42 request scopes/7/users/42/hub-ids.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import javax.inject.Inject;

public class ScopeApiClient implements LoginAuditQuery {
	private final LegacyApiClient client;
	@Inject
	public ScopeApiClient(@QualifierGamma LegacyApiClient client) {

		this.client = client;
	}

	@Override
	public ImmutableSet<Integer> findIdsByActingUser(int scopeId, int userId) {
		// Copying into an ImmutableSet drops duplicate ids and keeps first-seen order.
		return ImmutableSet.copyOf(client.getList(String.format("scopes/%d/users/%d/hub-ids", scopeId, userId), Integer.class));
	}

	@Override
	public ImmutableSet<Integer> findIdsByLoginUser(int scopeId, int hubId) {
		return ImmutableSet.copyOf(client.getList(String.format("scopes/%d/hubs/%d/user-ids", scopeId, hubId), Integer.class));
	}

	@Override
	public UsersHubs findEmailLookup(int scopeId) {
		return client.get(String.format("scopes/%d", scopeId), UsersHubs.class);
	}
}
