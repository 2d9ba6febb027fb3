/*
 * Translates local tracker states to AdWords conversion tracker statuses and back using one shared
 * bidirectional map. Each direction checks the key first, so unsupported input fails the
 * precondition rather than returning null.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ConversionTrackerStatus;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ConversionTrackerState {
    ENABLED,
    DISABLED,
    HIDDEN;

    /**
     * Values must be unique so inverse() works for the reverse conversion.
     */
    private static ImmutableBiMap<ConversionTrackerState, ConversionTrackerStatus> enumToStatus =
            new ImmutableBiMap.Builder<ConversionTrackerState, ConversionTrackerStatus>()
                    .put(ENABLED, ConversionTrackerStatus.ENABLED)
                    .put(DISABLED, ConversionTrackerStatus.DISABLED)
                    .put(HIDDEN, ConversionTrackerStatus.HIDDEN)
                    .build();

    public ConversionTrackerStatus toConversionTrackerStatus() {
        Preconditions2.checkArgument(enumToStatus.containsKey(this),
                "Unable to convert unsupported entity: " + this);

        return enumToStatus.get(this);
    }

    public static ConversionTrackerState fromConversionTrackerStatus(ConversionTrackerStatus status) {
        // A null status is not a key here and fails the check.
        BiMap<ConversionTrackerStatus, ConversionTrackerState> adWordsEnums = enumToStatus.inverse();
        Preconditions2.checkArgument(adWordsEnums.containsKey(status),
                "Unable to convert unsupported AdWords Entity: " + status);

        return adWordsEnums.get(status);
    }
}
