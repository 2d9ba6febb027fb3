/*
 * Lists ad set field names, including both effective and configured status, each returned as its
 * snake_case string by getValue.
 */
package com.hubspot.content;

public enum AdSetField implements HasValue {
    
    ID("id"),
    NAME("name"),
    STATUS("status"),
    EFFECTIVE_STATUS("effective_status"),
    CONFIGURED_STATUS("configured_status"),
    CAMPAIGN_ID("campaign_id"),
    ACCOUNT_ID("account_id");

    private final String value;

    private AdSetField(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
