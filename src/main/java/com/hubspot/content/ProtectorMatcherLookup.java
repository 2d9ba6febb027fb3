/*
 * Maps a matcher to its protector matcher type by the matcher's exact runtime class, so a subclass
 * such as SorbsResponseMatcher needs its own entry.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtectorMatcherLookup {
  private static final Logger LOGGER = LoggerFactory.getLogger(ProtectorMatcherLookup.class);

  private final Map<Class, ProtectorMatcherType> matcherTypes;

  @Inject
  public ProtectorMatcherLookup(Map<Class, ProtectorMatcherType> matcherTypes) {
    this.matcherTypes = matcherTypes;
  }

  public ProtectorMatcherType lookupMatcherType(MatcherKey key) {
    // A missing mapping is logged as an error, and get then returns null, which goes straight to
    // the caller.
    if(!matcherTypes.containsKey(key.getClass())) {
      LOGGER.error("Missing protector matcher type mapping for {}", key.getClass());
    }
    return matcherTypes.get(key.getClass());
  }
}
