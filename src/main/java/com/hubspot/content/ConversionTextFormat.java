/*
 * Converts the three local text-format constants to and from the AdWords conversion tracker text
 * format through one bidirectional map. Both directions check membership before looking up, so an
 * unmapped value fails the precondition instead of yielding null.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdWordsConversionTrackerTextFormat;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ConversionTextFormat {
    ONE_LINE,
    TWO_LINE,
    HIDDEN;

    /**
     * A BiMap keeps values unique too, which lets inverse() serve the reverse lookup; build()
     * would throw if two keys shared a value.
     */
    private static ImmutableBiMap<ConversionTextFormat, AdWordsConversionTrackerTextFormat> enumToFormat =
            new ImmutableBiMap.Builder<ConversionTextFormat, AdWordsConversionTrackerTextFormat>()
                    .put(ONE_LINE, AdWordsConversionTrackerTextFormat.ONE_LINE)
                    .put(TWO_LINE, AdWordsConversionTrackerTextFormat.TWO_LINE)
                    .put(HIDDEN, AdWordsConversionTrackerTextFormat.HIDDEN)
                    .build();

    public AdWordsConversionTrackerTextFormat toAdWordsFormat() {
        // Fails only for a constant added to the enum without a matching map entry.
        Preconditions2.checkArgument(enumToFormat.containsKey(this),
                "Unable to convert unsupported entity: " + this);

        return enumToFormat.get(this);
    }

    public static ConversionTextFormat fromAdWordsFormat(AdWordsConversionTrackerTextFormat adWordsConversionTrackerTextFormat) {
        // The inverse view answers reverse lookups; a null argument is not a key, so the check
        // below rejects it.
        BiMap<AdWordsConversionTrackerTextFormat, ConversionTextFormat> adWordsEnums = enumToFormat.inverse();
        Preconditions2.checkArgument(adWordsEnums.containsKey(adWordsConversionTrackerTextFormat),
                "Unable to convert unsupported AdWords Entity: " + adWordsConversionTrackerTextFormat);

        return adWordsEnums.get(adWordsConversionTrackerTextFormat);
    }
}
