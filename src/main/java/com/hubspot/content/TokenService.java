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

	public Optional<AccessToken> findTokenByName(String key) {
		List<AccessToken> permissionList = queryTokens(AccessTokenProtos2.TokenRequestProto.newBuilder()
		        .setName(key)
		        .build());

		// Only the first matching token is kept, and no match gives absent.
		return permissionList.isEmpty() ?
		        Optional.<AccessToken>absent() :
		        Optional.of(permissionList.get(0));
	}

	public List<AccessToken> queryTokens(AccessTokenProtos2.TokenRequestProto permissionQuery) {
		return Tokens.wrapAll(tokenSource.lookup(permissionQuery).getTokensList());
	}
}
