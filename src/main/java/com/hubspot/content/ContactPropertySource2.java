/*
 * Lists the contact property groups and the condition attached to each, for AbstractSettingsLookup
 * to resolve with the injected scope verifier, gate checker and settings source. The groups are
 * assembled once in the constructor, and getGroups hands back that same object, so a change to a
 * group's members or condition belongs in the builder chain below. Groups use four constructor
 * shapes: name and properties only, plus one Optional string, plus two Optionals, or plus three
 * string sets.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;

public class ContactPropertySource2 extends AbstractSettingsLookup {
    private final SettingsGroups propertyGroups;

    @Inject
    public ContactPropertySource2(
        ScopeVerifier scopeVerifier,
        GateChecker gateChecker,
        SettingsSource settingsSource
    ) {
        super(scopeVerifier, gateChecker, settingsSource);

        // "basic" and "marketing" split ContactProperty into untrackedProperties and
        // trackedProperties. "marketing" uses the set form: its middle set lists two access-level
        // names, HUB_MARKETING_PRODUCT and LEADIN_PRODUCT, in the slot where the Optional forms
        // carry one access-level name, with empty sets on either side. Groups such as
        // "predictivescoringbuckets" or "sequences" pass one string in the first Optional, the
        // slot AssociationsPropertyGroup fills with its first set.
        this.propertyGroups = SettingsGroups.builder()
                .add(new PropertyGroup(
                        "basic",
                        ContactProperty.untrackedProperties
                ))
                .add(new PropertyGroup(
                        "marketing",
                        ContactProperty.trackedProperties,
                        ImmutableSet.<String>of(),
                        ImmutableSet.of(
                                AccessLevel.HUB_MARKETING_PRODUCT.getName(),
                                AccessLevel.LEADIN_PRODUCT.getName()
                        ),
                        ImmutableSet.<String>of()
                ))
                .add(new PropertyGroup(
                        "fullcontact",
                        ContactSocialMediaProperty.values()
                ))
                .add(new PropertyGroup(
                        "workflows",
                        ContactWorkflowProperties.values(),
                        Optional.<String>absent(),
                        Optional.of(AccessLevel.HUB_MARKETING_PRODUCT.getName())
                ))
                .add(new CrmPropertyGroup(
                        "notes",
                        ContactNotesProperty.values()
                ))
                .add(new PropertyGroup(
                        "owner",
                        ContactOwnerProperty.values()
                ))
                .add(new PropertyGroup(
                        "social",
                        ContactSocialProperties.values()
                ))
                .add(new CrmPropertyGroup(
                        "crm",
                        ContactLeadStatusProperty.values()
                ))
                .add(new AssociationsPropertyGroup(
                        "associations",
                        ContactDealProperty.values()
                ))
                .add(new PropertyGroup(
                        "deprecatedowner",
                        ContactLegacyOwnerProperty.values(),
                        Optional.of("Contacts::UsesDeprecatedOwnerProperties")
                ))
                .add(new PropertyGroup(
                        "predictivescoring",
                        ContactPredictiveScoreProperty.values(),
                        Optional.<String>absent(),
                        Optional.of(AccessLevel.CONTACTS_PREDICTIVE_SCORING.getName())
                ))
                .add(new PropertyGroup(
                        "predictivescoringbuckets",
                        ContactLeadRatingProperty.values(),
                        Optional.of("Contacts::PredictiveScoringBuckets")
                ))
                .add(new PropertyGroup(
                        "emailsecret",
                        ContactEmailProperty.values(),
                        Optional.of("Contacts::ShowEmailSinceLastEngagement")
                ))
                .add(new PropertyGroup(
                        "salesemail",
                        ContactSalesEmailProperty.values(),
                        Optional.of("SalesEmail::ContactProperties")
                ))
                .add(new CrmPropertyGroup(
                        "meetingsengagements",
                        ContactMeetingProperty.values()
                ))
                .add(new PropertyGroup(
                        "sequences",
                        ContactSequenceProperty.values(),
                        Optional.of("Sequences::ContactProperties")
                ))
                .build();
    }

    /**
     * Returns the object built in the constructor; nothing is recomputed per call.
     */
    @Override
    public SettingsGroups getGroups() {
        return propertyGroups;
    }
}
