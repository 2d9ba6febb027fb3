/*
 * Answers token lookups by delegating to an injected query cache. The invalidate operation is not
 * supported and throws on every call.
 */
package com.hubspot.content;

import javax.inject.Inject;

import org.apache.commons.lang.NotImplementedException;

public class TokenClient implements TokenLookup2 {
    private final ApiClient2 apiClient;
    private final QueryableCache<AccessTokenProtos2.TokenResponseProto, AccessTokenProtos2.TokenRequestProto> tokenConverter;

    @Inject
    public TokenClient(ApiClient2 apiClient, QueryableCache<AccessTokenProtos2.TokenResponseProto, AccessTokenProtos2.TokenRequestProto> tokenConverter){
        this.apiClient = apiClient;
        this.tokenConverter = tokenConverter;
    }

    @Override
    public AccessTokenProtos2.TokenResponseProto lookup(AccessTokenProtos2.TokenRequestProto find) {
        // Whatever the cache returns for the request is passed through unchanged.
        return tokenConverter.query(find);
    }

    @Override
    public void invalidate(int userId) {
        // NotImplementedException is unchecked, so callers meet it only at run time.
        throw new NotImplementedException("This method is not meant to be called from other services right now - it's Db counterpart is called via UsersResource::deactivate");
    }
}
