/*
 * Marker type; ProtectorMatcherLookup uses the runtime class of each implementer as its key.
 */
package com.hubspot.content;

public interface MatcherKey {}
