package com.hubspot.content;

/**
 * Requests are lookups by proto, while invalidate takes an integer id, not a token string.
 */
public interface TokenLookup2 {
  public TokenResponseProto lookup(TokenRequestProto request);

  public void invalidate(int id);
}
