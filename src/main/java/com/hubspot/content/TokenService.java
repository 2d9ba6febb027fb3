/*
 * Looks up access tokens through TokenLookup2 and wraps each returned token as an
 * AccessTokenResult.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

import javax.inject.Inject;

public class TokenService {
	private final TokenLookup2 tokenSource;
	private final ConfigSource settings;

	@Inject
	public TokenService(ConfigSource settings, TokenLookup2 tokenSource) {
		this.settings = settings;
		this.tokenSource = tokenSource;
	}

	public Optional<AccessTokenResult> findTokenByName(String key) {
		List<AccessTokenResult> permissionList = queryTokens(AccessTokenProtos2.TokenRequestProto.newBuilder()
		        .setName(key)
		        .build());

		// Only the first match is kept when several tokens share the name; no match gives absent.
		return permissionList.isEmpty() ?
		        Optional.<AccessTokenResult>absent() :
		        Optional.of(permissionList.get(0));
	}

	public List<AccessTokenResult> queryTokens(AccessTokenProtos2.TokenRequestProto permissionQuery) {
		// Every lookup goes to the injected TokenLookup2, which under QualifierBeta is the
		// size-limited client.
		return AccessTokenResults.wrapAll(tokenSource.lookup(permissionQuery).getTokensList());
	}
}
