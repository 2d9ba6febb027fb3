/*
 * Pairs each platform constant with the short code string that getValue returns to HasValue
 * callers.
 */
package com.hubspot.content;

public enum Platform2 implements HasValue {

    AUDIENCE_NETWORK("an"),
    INSTAGRAM("ig"),
    FACEBOOK("");

    private final String value;

    private Platform2(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
