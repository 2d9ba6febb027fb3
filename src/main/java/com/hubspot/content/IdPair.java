/*
 * Holder of two long ids with getters only; it defines no equals or hashCode, so instances compare
 * by identity.
 */
package com.hubspot.content;

public class IdPair {
    private final long firstId;
    private final long secondId;
    public IdPair(long firstId, long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }

    public long getFirstId() {
        return firstId;
    }

    public long getSecondId() {
        return secondId;
    }
}
