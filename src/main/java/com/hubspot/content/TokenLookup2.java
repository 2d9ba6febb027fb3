/*
 * Contract for resolving a token request to a response and for invalidating by integer id.
 */
package com.hubspot.content;

import com.hubspot.content.AccessTokenProtos2.TokenRequestProto;
import com.hubspot.content.AccessTokenProtos2.TokenResponseProto;

public interface TokenLookup2 {
  public TokenResponseProto lookup(TokenRequestProto request);

  public void invalidate(int id);
}
