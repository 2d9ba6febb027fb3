/*
 * Fixes the three string sets every associations group passes to PropertyGroup, so callers supply
 * only the target name and the properties.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

public class AssociationsPropertyGroup extends PropertyGroup {
    public AssociationsPropertyGroup(String target, Convertible[] properties) {
        super(target, properties, ImmutableSet.of("CRM", "Contacts::CalculatedDealProperties"), ImmutableSet.of("crm-access"), ImmutableSet.of("contacts:show_deals", "sfdc:opportunity-sync-was-enabled"));
    }
}
