/*
 * Converts between the local item statuses and the AdWords feed item statuses through one
 * bidirectional map, so both directions use the same pairs.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.FeedItemStatus;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ItemStatus {
    ENABLED,
    REMOVED;

    /**
     * ImmutableBiMap rejects a repeated key or value when it is built, which keeps the inverse
     * lookup one-to-one.
     */
    private static ImmutableBiMap<ItemStatus, FeedItemStatus> enumToStatus =
            new ImmutableBiMap.Builder<ItemStatus, FeedItemStatus>()
                    .put(ENABLED, FeedItemStatus.ENABLED)
                    .put(REMOVED, FeedItemStatus.REMOVED)
                    .build();

    public FeedItemStatus toFeedItemStatus() {
        // The check covers a constant that has no pair in the map.
        Preconditions2.checkArgument(enumToStatus.containsKey(this),
                "Unable to convert unsupported entity: " + this);

        return enumToStatus.get(this);
    }

    public static ItemStatus fromFeedItemStatus(FeedItemStatus status) {
        // Only ENABLED and REMOVED map back. Any other feed status, or null, fails the containsKey
        // check before the lookup.
        BiMap<FeedItemStatus, ItemStatus> adWordsEnums = enumToStatus.inverse();
        Preconditions2.checkArgument(adWordsEnums.containsKey(status),
                "Unable to convert unsupported AdWords Entity: " + status);

        return adWordsEnums.get(status);
    }
}
