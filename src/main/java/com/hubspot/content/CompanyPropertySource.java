/*
 * Declares which company properties make up each settings group and the condition attached to
 * each, passing the injected scope verifier, gate checker and settings source on to
 * AbstractSettingsLookup. The group set is built once per instance in the constructor, and
 * getGroups returns that same object unchanged.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

public class CompanyPropertySource extends AbstractSettingsLookup {
    private final SettingsGroups propertyGroups;

    @Inject
    public CompanyPropertySource(
        ScopeVerifier scopeVerifier,
        GateChecker gateChecker,
        SettingsSource settingsSource
    ) {
        super(scopeVerifier, gateChecker, settingsSource);

        // Groups given only a name and properties carry no extra condition. "marketing" puts an
        // access-level name in the second Optional, and "deprecatedowner" puts a single named
        // string in the first.
        this.propertyGroups = SettingsGroups.builder()
                .add(new PropertyGroup(
                        "basic",
                        CompanyProperty2.editableProperties
                ))
                .add(new PropertyGroup(
                        "marketing",
                        CompanyProperty2.calculatedProperties,
                        Optional.<String>absent(),
                        Optional.of(AccessLevel.HUB_MARKETING_PRODUCT.getName())
                ))
                .add(new CrmPropertyGroup(
                        "notes",
                        CompanyActivityProperty.values()
                ))
                .add(new PropertyGroup(
                        "owner",
                        CompanyOwnerProperty.values()
                ))
                .add(new AssociationsPropertyGroup(
                        "associations",
                        CompanyProperty.values()
                ))
                .add(new PropertyGroup(
                        "deprecatedowner",
                        CompanyLegacyOwnerProperty.values(),
                        Optional.of("Companies::UsesDeprecatedOwnerProperties")
                ))
                .add(new PropertyGroup(
                        "meetings",
                        EngagementProperty.values()
                ))
                .build();
    }

    /**
     * Returns the instance built in the constructor; nothing is rebuilt per call.
     */
    @Override
    public SettingsGroups getGroups() {
        return propertyGroups;
    }

}
