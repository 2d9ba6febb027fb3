/*
 * Pairs each ad account field constant with the lowercase snake_case string that getValue returns
 * for HasValue callers.
 */
package com.hubspot.content;

public enum AdAccountField implements HasValue {

    ID("id"),
    NAME("name"),
    CURRENCY("currency"),
    STATUS("status"),
    TIMEZONE_NAME("timezone_name"),
    ACCOUNT_STATUS("account_status");
    
    private final String value;
    
    private AdAccountField(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
