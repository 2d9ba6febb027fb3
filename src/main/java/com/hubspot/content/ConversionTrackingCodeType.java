/*
 * Maps the three local tracking-code types one-to-one onto the AdWords tracker tracking-code
 * types, in both directions. The forward call looks up this constant, the static reverse call
 * looks up the inverse view; both check membership first so missing entries fail the precondition.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdWordsConversionTrackerTrackingCodeType;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ConversionTrackingCodeType {
    WEBPAGE,
    WEBPAGE_ONCLICK,
    CLICK_TO_CALL;

    /**
     * Each AdWords type appears once, which inverse() requires; a duplicate would make build()
     * throw.
     */
    private static ImmutableBiMap<ConversionTrackingCodeType, AdWordsConversionTrackerTrackingCodeType> enumToCodeType =
            new ImmutableBiMap.Builder<ConversionTrackingCodeType, AdWordsConversionTrackerTrackingCodeType>()
                    .put(WEBPAGE, AdWordsConversionTrackerTrackingCodeType.WEBPAGE)
                    .put(WEBPAGE_ONCLICK, AdWordsConversionTrackerTrackingCodeType.WEBPAGE_ONCLICK)
                    .put(CLICK_TO_CALL, AdWordsConversionTrackerTrackingCodeType.CLICK_TO_CALL)
                    .build();

    public AdWordsConversionTrackerTrackingCodeType toCodeType() {
        Preconditions2.checkArgument(enumToCodeType.containsKey(this),
                "Unable to convert unsupported entity: " + this);

        return enumToCodeType.get(this);
    }

    public static ConversionTrackingCodeType fromCodeType(AdWordsConversionTrackerTrackingCodeType adWordsTrackerCodeType) {
        BiMap<AdWordsConversionTrackerTrackingCodeType, ConversionTrackingCodeType> adWordsEnums = enumToCodeType.inverse();
        // A null or unmapped AdWords type fails this check instead of producing null.
        Preconditions2.checkArgument(adWordsEnums.containsKey(adWordsTrackerCodeType),
                "Unable to convert unsupported AdWords Entity: " + adWordsTrackerCodeType);

        return adWordsEnums.get(adWordsTrackerCodeType);
    }
}
