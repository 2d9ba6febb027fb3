/*
 * Defines the predictive lead score as a single calculated number field in the contact information
 * group, built once with no options and returned unchanged by toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactPredictiveScoreProperty implements Convertible {
    /**
     * Display order 1000 is one above the Lead Rating property's 999; the rating's star buckets
     * are a separate enumeration property in ContactLeadRatingProperty, not derived here.
     */
    hs_predictivecontactscore (
            ContactProperty2.newBuilder()
                    .setInternalName("hs_predictivecontactscore")
                    .setLabel("Predictive Lead Score")
                    .setDescription("A score calculated by HubSpot that represents a contact's likelihood to become a customer")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.number)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setDisplayOrder(1000)
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .build()),
    ;


    private final ContactProperty2 property;

    ContactPredictiveScoreProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
