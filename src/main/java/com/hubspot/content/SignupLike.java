package com.hubspot.content;

import java.util.Set;

/**
 * Base interface for signups
 */
public interface SignupLike {
    /**
     * Builders pass this to setDomain, which throws on null.
     */
    String getDomain();

    Set<Integer> getParcelIds();
}
