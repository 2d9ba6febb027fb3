/*
 * Lists ad field names for HasValue callers; getValue returns each string, which in every constant
 * here equals the constant name lowercased.
 */
package com.hubspot.content;

public enum AdField implements HasValue {
    
    ID("id"),
    NAME("name"),
    STATUS("status"),
    EFFECTIVE_STATUS("effective_status"),
    ADSET("adset"),
    CREATIVE("creative"),
    CAMPAIGN_ID("campaign_id"),
    ACCOUNT_ID("account_id");
    
    private final String value;
    
    private AdField(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
