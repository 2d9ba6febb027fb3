/*
 * Lists the statuses an ad can have, groups them into two fixed sets, and looks constants up by
 * name.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum AdStatus {

    ACTIVE,
    PAUSED,
    DELETED,
    PENDING_REVIEW,
    DISAPPROVED,
    PREAPPROVED,
    PENDING_BILLING_INFO,
    CAMPAIGN_PAUSED,
    ARCHIVED,
    ADSET_PAUSED;

    // Every status except DELETED.
    public static final Set<AdStatus> manageableStatuses = Sets.immutableEnumSet(
        ACTIVE,
        PAUSED,
        PENDING_REVIEW,
        DISAPPROVED,
        PREAPPROVED,
        PENDING_BILLING_INFO,
        CAMPAIGN_PAUSED,
        ARCHIVED,
        ADSET_PAUSED
    );

    /**
     * Manageable statuses minus ARCHIVED, so neither DELETED nor ARCHIVED is included; the
     * filtered view is copied into an immutable set.
     */
    public static final Set<AdStatus> reportableStatuses = Sets.immutableEnumSet(
        Sets.filter(manageableStatuses, status -> status != ARCHIVED)
    );

    /**
     * Keys are each constant's toString, which here is its declared name.
     */
    private static final Map<String, AdStatus> byValue = Arrays.
        asList(values()).
        stream().
        collect(Collectors.toMap(AdStatus::toString, Function.identity()));

    /**
     * Exact, case-sensitive match: "PAUSED" gives PAUSED, "paused" gives empty.
     */
    public static Optional<AdStatus> fromString(String status) {
        return Optional.ofNullable(byValue.get(status));
    }

    /**
     * True only for DELETED and ARCHIVED.
     */
    public boolean isTerminal() {
        return equals(DELETED) || equals(ARCHIVED);
    }
}
