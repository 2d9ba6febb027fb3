/*
 * Lists campaign field names for HasValue callers, with both ID and CAMPAIGN_ID, and getValue
 * returns each lowercase snake_case string.
 */
package com.hubspot.content;

public enum CampaignField2 implements HasValue {
    
    ID("id"),
    NAME("name"),
    CONFIGURED_STATUS("configured_status"),
    EFFECTIVE_STATUS("effective_status"),
    ACCOUNT_ID("account_id"),
    CAMPAIGN_ID("campaign_id");
    
    private final String value;
    
    private CampaignField2(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
