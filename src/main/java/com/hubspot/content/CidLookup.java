package com.hubspot.content;

import java.util.Optional;

/**
 * Resolves a message's correlation id (cid) to the category of the message it belongs to.
 */
public interface CidLookup {
  /**
   * Empty when the cid resolves to no message.
   */
  Optional<MatchCategory> findByCid(String cid);
}
