/*
 * Declares the five deal property groups and their conditions for AbstractSettingsLookup, built
 * once in the constructor from the deal enums and returned unchanged by getGroups. The basic and
 * marketing groups split DealProperties using its two complementary sets, so each constant of that
 * enum appears in exactly one of them.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

public class DealPropertySource extends AbstractSettingsLookup {

    private final SettingsGroups propertyGroups;

    @Inject
    public DealPropertySource(
            ScopeVerifier scopeVerifier,
            GateChecker gateChecker,
            SettingsSource settingsSource) {
        super(scopeVerifier, gateChecker, settingsSource);
        // Here the marketing group names MARKETING_PRODUCT, whereas the company and contact
        // sources use HUB_MARKETING_PRODUCT; the meetings group reuses the EngagementProperty
        // values the company source also uses.
        this.propertyGroups = SettingsGroups.builder()
                .add(new PropertyGroup(
                        "basic",
                        DealProperties.basicProperties
                ))
                .add(new PropertyGroup(
                        "marketing",
                        DealProperties.marketingProperties,
                        Optional.<String>absent(),
                        Optional.of(AccessLevel.MARKETING_PRODUCT.getName())
                ))
                .add(new CrmPropertyGroup(
                        "notes",
                        DealNotesProperties.values()
                ))
                .add(new PropertyGroup(
                        "owner",
                        DealOwnerProperties.values()
                ))
                .add(new PropertyGroup(
                        "meetings",
                        EngagementProperty.values()
                ))
                .build();
    }

    @Override
    public SettingsGroups getGroups() {
        return propertyGroups;
    }
}
