/*
 * Lists insights report field names for HasValue callers. They cover metrics such as ctr, cpc,
 * clicks, impressions and spend, the date_start and date_stop bounds, and the id and name of each
 * account, campaign, ad set and ad.
 */
package com.hubspot.content;

public enum InsightsField implements HasValue {

    CTR("ctr"),
    DATE_START("date_start"),
    DATE_STOP("date_stop"),
    CPC("cpc"),
    CLICKS("clicks"),
    IMPRESSIONS("impressions"),
    ACCOUNT_ID("account_id"),
    ACCOUNT_NAME("account_name"),
    CAMPAIGN_ID("campaign_id"),
    CAMPAIGN_NAME("campaign_name"),
    ADSET_ID("adset_id"),
    ADSET_NAME("adset_name"),
    AD_ID("ad_id"),
    AD_NAME("ad_name"),
    SPEND("spend");
    
    private final String value;
    
    private InsightsField(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
