/*
 * Holds a status shared across entity kinds. Jackson reads it through fromString and writes it
 * through getValue. Four methods turn it into AdWords user, campaign, ad group and ad group ad
 * statuses by matching constant names, and each one refuses a single constant.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAdStatus;
import com.google.api.ads.adwords.axis.v201607.cm.AdGroupStatus;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignStatus;
import com.google.api.ads.adwords.axis.v201607.cm.UserStatus;

/**
 * Entity status, convertible to the AdWords AdGroup, AdGroupAd, Campaign and User statuses.
 */
public enum EntityStatus {
    UNKNOWN, ENABLED, PAUSED, REMOVED, DISABLED;

    @JsonCreator
    public static EntityStatus fromString(String value) {
        // Matching ignores case, so "Paused" and "PAUSED" both give PAUSED. Any other text,
        // "unknown" included, falls to UNKNOWN. A null value throws NullPointerException at
        // toLowerCase.
        switch (value.toLowerCase()) {
        case "enabled":
            return ENABLED;
        case "paused":
            return PAUSED;
        case "removed":
            return REMOVED;
        case "disabled":
            return DISABLED;
        default:
            return UNKNOWN;
        }
    }

    @JsonValue
    public String getValue() {
        // With no toString override this is the constant name, such as "PAUSED". Because
        // fromString lowercases its input, written values read back to the same constant.
        return this.toString();
    }
    
    public UserStatus toAdWordsUserStatus() {
        // User and campaign conversions guard against UNKNOWN. Every other constant passes its
        // uppercase name, for example "ENABLED", to the AdWords fromString.
        ArgumentChecks.checkArgument(!equals(UNKNOWN), "Cannot convert UNKNOWN EntityStatus to AdWords UserStatus");
        return UserStatus.fromString(getValue().toUpperCase());
    }

    public CampaignStatus toAdWordsCampaignStatus() {
        ArgumentChecks.checkArgument(!equals(UNKNOWN), "Cannot convert UNKNOWN entity status to AdWords CampaignStatus");
        return CampaignStatus.fromString(getValue().toUpperCase());
    }
    
    public AdGroupStatus toAdWordsAdGroupStatus() {
        // Here DISABLED is the excluded constant, unlike the user and campaign conversions.
        ArgumentChecks.checkArgument(!equals(DISABLED), "Cannot convert DISABLED entity status to AdWords AdGroupStatus");
        return AdGroupStatus.fromString(getValue().toUpperCase());
    }
    
    public AdGroupAdStatus toAdWordsAdGroupAdStatus() {
        // For ad group ads, REMOVED is the excluded constant.
        ArgumentChecks.checkArgument(!equals(REMOVED), "Cannot convert REMOVED entity status to AdWords AdGroupAdStatus");
        return AdGroupAdStatus.fromString(getValue().toUpperCase());
    }

}
