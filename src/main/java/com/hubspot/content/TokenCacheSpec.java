/*
 * Tells the token cache how to treat a request: which keys it maps to, whether it may be cached,
 * and its normalized form. The untyped overrides cast their argument to TokenRequestProto, so any
 * other type throws ClassCastException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.AccessTokenProtos2.TokenRequestProto;
import com.hubspot.content.AccessTokenProtos2.TokenResponseProto;

public class TokenCacheSpec extends PagedQuery2<TokenRequestProto> {
  public TokenCacheSpec(String prefix, Optional<Integer> queryLimit) {
    super(prefix, queryLimit);
  }

  /**
   * A request with a token maps to the single key token-<token>, and every other request shares
   * the single key tokens.
   */
  public Iterable<String> keysFor(TokenRequestProto request) {
    if (request.hasToken()) {
      return Lists.newArrayList("token-" + String.valueOf(request.getToken()));
    } else {
      return Lists.newArrayList("tokens");
    }
  }

  /**
   * Only an explicit cacheable=true counts, so unset and false both mean not cacheable. shouldSkip
   * is the inverse.
   */
  public boolean isCacheable(TokenRequestProto request) {
    return request.hasCacheable() && request.getCacheable();
  }

  /**
   * Fills in defaults so that equal requests normalize alike: cacheable false and offset 0 when
   * unset. With a limit of 100, a length of 250 becomes 100, 20 stays 20, and an unset length
   * becomes 100. With no limit, length is left as given.
   */
  public TokenRequestProto normalizeRequest(TokenRequestProto request) {
    TokenRequestProto.Builder builder = request.toBuilder();
    if (!request.hasCacheable()) {
      builder.setCacheable(false);
    }
    if (!request.hasOffset()) {
      builder.setOffset(0);
    }
    // cap the requested length at the configured limit
    if (limit.isPresent()) {
      if (request.hasLength()) {
        builder.setLength(Math.min(request.getLength(), limit.get()));
      } else {
        builder.setLength(limit.get());
      }
    }
    return builder.build();
  }

  @Override
  public Object normalize(Object query) {
    return normalizeRequest((TokenRequestProto) query);
  }

  @Override
  public boolean shouldSkip(Object query) {
    return !isCacheable((TokenRequestProto) query);
  }

  @Override
  public Iterable toKeys(Object query) {
    return keysFor((TokenRequestProto) query);
  }
}
