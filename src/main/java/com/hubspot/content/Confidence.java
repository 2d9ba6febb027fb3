package com.hubspot.content;

/**
* How confident a ResponseTypeMatcher is about a given BlacklistTypeResponse
*/
public enum Confidence {
    /**
     * Declared from least to most confident. Ordinal and compareTo follow this order.
     */
    LOWEST, LOW, MEDIUM, HIGH, HIGHEST
}
