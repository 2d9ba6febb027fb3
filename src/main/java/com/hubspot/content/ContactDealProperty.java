/*
 * Declares five deal-derived contact properties: a deal count, total and most recent won revenue,
 * the last won close date and the first deal creation date. Each constant builds its
 * ContactProperty2 once at enum initialization, and toDefinition returns that instance. All five
 * sit in the contact information group, use a text widget, are marked calculated and
 * history-enabled, and set no display order, leaving that field at whatever the builder holds by
 * default.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactDealProperty implements Convertible {
    /**
     * A numeric count with no currency flag, unlike the two revenue amounts below; the empty
     * option list keeps it a free numeric field.
     */
    num_associated_deals(
            ContactProperty2.newBuilder()
                    .setInternalName("num_associated_deals")
                    .setLabel("Associated Deals")
                    .setDescription("The number of deals associated with this contact. This is set automatically by HubSpot.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.number)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .setHistoryEnabled(true)
                    .build()
    ),

    /**
     * One of two money fields: setCurrency(true) together with Format.currency marks the number as
     * an amount, and recent_deal_amount repeats the same pair, so a new monetary property needs
     * both to match them.
     */
    total_revenue(
            ContactProperty2.newBuilder()
                    .setInternalName("total_revenue")
                    .setLabel("Total Revenue")
                    .setDescription("The sum from all closed won deal revenue associated with a contact. This is automatically set by HubSpot and can be used for segmentation and reporting.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.number)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .setHistoryEnabled(true)
                    .setCurrency(true)
                    .setFormat(ContactProperty2.Format.currency)
                    .build()
    ),

    /**
     * A datetime type still rendered with the text widget; first_deal_created_date uses the same
     * combination.
     */
    recent_deal_close_date(
            ContactProperty2.newBuilder()
                    .setInternalName("recent_deal_close_date")
                    .setLabel("Recent Deal Close Date")
                    .setDescription("The date that the last deal associated with a contact was won. This is automatically set by HubSpot based on information from the Deals object.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.datetime)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .setHistoryEnabled(true)
                    .build()
    ),

    /**
     * Holds the amount of a single deal, the last closed won one, whereas total_revenue sums all
     * of them; both carry the same currency settings.
     */
    recent_deal_amount(
            ContactProperty2.newBuilder()
                    .setInternalName("recent_deal_amount")
                    .setLabel("Recent Deal Amount")
                    .setDescription("The amount of the last closed won deal associated with a contact. This is set automatically by HubSpot based on information from the Deals object.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.number)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .setHistoryEnabled(true)
                    .setCurrency(true)
                    .setFormat(ContactProperty2.Format.currency)
                    .build()
    ),

    /**
     * Last constant, so it ends with the semicolon that closes the constant list before the field
     * and constructor.
     */
    first_deal_created_date(
            ContactProperty2.newBuilder()
                    .setInternalName("first_deal_created_date")
                    .setLabel("First Deal Created Date")
                    .setDescription("The date the first deal for a contact was created. This is automatically set by HubSpot and can be used for segmentation and reporting.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.datetime)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(true)
                    .setHistoryEnabled(true)
                    .build()
    );

    /**
     * Assigned once per constant and returned as-is, so all callers share the same definition
     * object.
     */
    private final ContactProperty2 property;

    ContactDealProperty(final ContactProperty2 property) {
        this.property = property;
    }

    /**
     * Returns the prebuilt definition without rebuilding it.
     */
    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
