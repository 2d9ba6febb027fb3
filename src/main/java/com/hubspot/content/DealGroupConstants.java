/*
 * Holds the dealinformation group definition, display order 0, whose name the deal property enums
 * here use as their group name.
 */
package com.hubspot.content;

import com.hubspot.content.PropertyProtos.PropertyGroupDefinition;

public class DealGroupConstants {
    public static final PropertyGroupDefinition dealGroup = PropertyGroupDefinition.newBuilder()
            .setName("dealinformation")
            .setDisplayName("Deal Information")
            .setDisplayOrder(0)
            .build();
}
