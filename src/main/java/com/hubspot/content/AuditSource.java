/*
 * Lists two audit sources; getValue returns a string matching each constant's name.
 */
package com.hubspot.content;

public enum AuditSource {

    OAUTH("OAUTH"),
    INTERNAL("INTERNAL");

    private final String value;

    AuditSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
