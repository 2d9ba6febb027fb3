/*
 * Lists two audit actions; getValue returns a string matching each constant's name.
 */
package com.hubspot.content;

public enum AuditAction2 {

    CREATE("CREATE"),
    DELETE("DELETE");

    private final String value;

    AuditAction2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
