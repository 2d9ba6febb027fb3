package com.hubspot.content;

/**
 * The fields of a Facebook ad campaign that are requested. getValue returns the string argument,
 * not the constant's name.
 */
public enum CampaignField implements HasValue {

    ID("id"),
    NAME("name"),
    STATUS("status"),
    EFFECTIVE_STATUS("effective_status"),
    ACCOUNT_ID("account_id");

    private final String value;

    private CampaignField(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
