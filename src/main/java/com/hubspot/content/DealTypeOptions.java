/*
 * Defines the two deal type choices, new business at display order 0 and existing business at 1,
 * plus an immutable list of them in that order, which DealProperties.dealtype starts with.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.ContactProtos.EnumOption;

public class DealTypeOptions {
    public static final EnumOption newBusinessOption = EnumOption.newBuilder()
            .setLabel("New Business")
            .setValue("newbusiness")
            .setDisplayOrder(0)
            .build();

    public static final EnumOption existingBusinessOption = EnumOption.newBuilder()
            .setLabel("Existing Business")
            .setValue("existingbusiness")
            .setDisplayOrder(1)
            .build();

    public static final ImmutableList<EnumOption> typeOptions = ImmutableList.of(
            newBusinessOption,
            existingBusinessOption
    );
}
