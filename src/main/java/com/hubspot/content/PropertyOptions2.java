/*
 * Holds fixed option lists for choice properties: lifecycle stages, company sizes, analytics
 * sources, booleans, deal statuses and company types. Each option is an immutable EnumOption
 * message built once at class load, and each list is an ImmutableList of those constants in
 * display order. Within a list, displayOrder counts up from 0 and matches the position in the
 * list, so sorting by displayOrder leaves a list unchanged.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.ContactProtos.EnumOption;

import java.util.Collection;

/**
 * Static fields initialize in the order written, so every option must be declared above the list
 * that names it; a list placed first would see null and ImmutableList.of would throw
 * NullPointerException while the class loads.
 */
public class PropertyOptions2 {
    /**
     * Lifecycle option values come from ContactType; only the labels are set here.
     */
    public static final EnumOption SUBSCRIBER_STAGE = EnumOption.newBuilder()
        .setLabel(
            "Subscriber")
        .setValue(ContactType
            .SUBSCRIBER.getValue())
        .setDisplayOrder(0)
        .build();
    /**
     * Each stage takes the next displayOrder after the one above, from 0 for Subscriber to 7 for
     * Other.
     */
    public static final EnumOption LEAD_STAGE = EnumOption.newBuilder()
        .setLabel("Lead")
        .setValue(ContactType.LEAD.getValue())
        .setDisplayOrder(1)
        .build();
    public static final EnumOption MARKETING_QUALIFIED_LEAD_STAGE = EnumOption.newBuilder()
        .setLabel(
            "Marketing Qualified Lead")
        .setValue(ContactType
            .MARKETING_QUALIFIED_LEAD.getValue())
        .setDisplayOrder(2)
        .build();
    public static final EnumOption SALES_QUALIFIED_LEAD_STAGE = EnumOption.newBuilder()
        .setLabel(
            "Sales Qualified Lead")
        .setValue(ContactType
            .SALES_QUALIFIED_LEAD.getValue())
        .setDisplayOrder(3)
        .build();
    public static final EnumOption OPPORTUNITY_STAGE = EnumOption.newBuilder()
        .setLabel(
            "Opportunity")
        .setValue(ContactType
            .OPPORTUNITY.getValue())
        .setDisplayOrder(4)
        .build();
    public static final EnumOption CUSTOMER_STAGE = EnumOption.newBuilder()
        .setLabel("Customer")
        .setValue(ContactType.CUSTOMER.getValue())
        .setDisplayOrder(5)
        .build();
    public static final EnumOption EVANGELIST_STAGE = EnumOption.newBuilder()
        .setLabel(
            "Evangelist")
        .setValue(ContactType.EVANGELIST.getValue())
        .setDisplayOrder(6)
        .build();
    /**
     * Other closes the lifecycle list at displayOrder 7.
     */
    public static final EnumOption OTHER_STAGE = EnumOption.newBuilder()
        .setLabel("Other")
        .setValue(ContactType.OTHER.getValue())
        .setDisplayOrder(7)
        .build();

    /**
     * Stages run from Subscriber to Other, matching displayOrder 0 to 7; the list is immutable, so
     * add or remove throws UnsupportedOperationException.
     */
    public static final Collection<EnumOption> LIFECYCLE_STAGES = ImmutableList
        .of(
            PropertyOptions2.SUBSCRIBER_STAGE,
            PropertyOptions2.LEAD_STAGE,
            MARKETING_QUALIFIED_LEAD_STAGE,
            SALES_QUALIFIED_LEAD_STAGE,
            OPPORTUNITY_STAGE,
            CUSTOMER_STAGE,
            EVANGELIST_STAGE,
            OTHER_STAGE);

    /**
     * Company size labels equal their values, so the stored value is the same text users see, e.g.
     * "1-5".
     */
    public static final EnumOption COMPANY_SIZE_1_TO_5 = EnumOption.newBuilder()
        .setLabel(
            "1-5")
        .setValue("1-5").setDisplayOrder(0).build();
    public static final EnumOption COMPANY_SIZE_5_TO_25 = EnumOption.newBuilder()
        .setLabel(
            "5-25")
        .setValue("5-25").setDisplayOrder(1).build();
    public static final EnumOption COMPANY_SIZE_25_TO_50 = EnumOption.newBuilder()
        .setLabel(
            "25-50")
        .setValue("25-50").setDisplayOrder(2).build();
    public static final EnumOption COMPANY_SIZE_50_TO_100 = EnumOption.newBuilder()
        .setLabel(
            "50-100")
        .setValue("50-100").setDisplayOrder(3).build();
    public static final EnumOption COMPANY_SIZE_100_TO_500 = EnumOption.newBuilder()
        .setLabel(
            "100-500")
        .setValue("100-500").setDisplayOrder(4)
        .build();
    public static final EnumOption COMPANY_SIZE_500_TO_1000 = EnumOption.newBuilder()
        .setLabel(
            "500-1000")
        .setValue("500-1000").setDisplayOrder(5)
        .build();
    /**
     * The open-ended top bucket, last at displayOrder 6.
     */
    public static final EnumOption COMPANY_SIZE_1000_PLUS = EnumOption.newBuilder()
        .setLabel(
            "1000+")
        .setValue("1000+").setDisplayOrder(6).build();

    /**
     * Seven buckets from smallest to largest, in displayOrder 0 to 6.
     */
    public static final Collection<EnumOption> COMPANY_SIZES = ImmutableList
        .of(
            PropertyOptions2.COMPANY_SIZE_1_TO_5,
            COMPANY_SIZE_5_TO_25,
            COMPANY_SIZE_25_TO_50,
            COMPANY_SIZE_50_TO_100,
            COMPANY_SIZE_100_TO_500,
            COMPANY_SIZE_500_TO_1000,
            COMPANY_SIZE_1000_PLUS);

    /**
     * Analytics source values are upper snake case and differ from their labels, e.g. label
     * "Organic Search" with value "ORGANIC_SEARCH".
     */
    public static final EnumOption ORGANIC_SEARCH_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Organic Search")
        .setValue("ORGANIC_SEARCH").setDisplayOrder(0)
        .build();
    public static final EnumOption PAID_SEARCH_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Paid Search")
        .setValue("PAID_SEARCH").setDisplayOrder(1).build();
    public static final EnumOption EMAIL_MARKETING_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Email Marketing")
        .setValue("EMAIL_MARKETING").setDisplayOrder(2)
        .build();
    public static final EnumOption SOCIAL_MEDIA_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Social Media")
        .setValue("SOCIAL_MEDIA").setDisplayOrder(3)
        .build();
    public static final EnumOption REFERRALS_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Referrals")
        .setValue("REFERRALS").setDisplayOrder(4).build();
    public static final EnumOption OTHER_CAMPAIGNS_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Other Campaigns")
        .setValue("OTHER_CAMPAIGNS").setDisplayOrder(5)
        .build();
    public static final EnumOption DIRECT_TRAFFIC_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Direct Traffic")
        .setValue("DIRECT_TRAFFIC").setDisplayOrder(6)
        .build();
    /**
     * The value "OFFLINE" does not repeat the label word for word, since the label is "Offline
     * Sources".
     */
    public static final EnumOption OFFLINE_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Offline Sources")
        .setValue("OFFLINE")
        .setDisplayOrder(7).build();
    /**
     * Placed last at displayOrder 8.
     */
    public static final EnumOption PAID_SOCIAL_SOURCE = EnumOption.newBuilder()
        .setLabel(
            "Paid Social")
        .setValue("PAID_SOCIAL").setDisplayOrder(8)
        .build();

    /**
     * Nine sources in displayOrder 0 to 8.
     */
    public static final Collection<EnumOption> ANALYTICS_SOURCES = ImmutableList
        .of(ORGANIC_SEARCH_SOURCE,
            PAID_SEARCH_SOURCE,
            EMAIL_MARKETING_SOURCE,
            SOCIAL_MEDIA_SOURCE,
            REFERRALS_SOURCE,
            OTHER_CAMPAIGNS_SOURCE,
            DIRECT_TRAFFIC_SOURCE,
            OFFLINE_SOURCE,
            PAID_SOCIAL_SOURCE);

    /**
     * Boolean values are the lowercase strings "true" and "false", while labels are capitalized.
     */
    public static final EnumOption TRUE_OPTION = EnumOption.newBuilder().setLabel(
        "True").setValue("true").setDisplayOrder(
        0).build();
    public static final EnumOption FALSE_OPTION = EnumOption.newBuilder()
        .setLabel("False")
        .setValue("false").setDisplayOrder(1)
        .build();

    /**
     * True comes before False, at displayOrder 0 and 1.
     */
    public static final Collection<EnumOption> BOOLEAN_OPTIONS = ImmutableList
        .of(TRUE_OPTION, FALSE_OPTION);

    /**
     * Deal statuses count displayOrder from 0 for New to 4 for Unqualified.
     */
    public static final EnumOption NEW_STATUS = EnumOption.newBuilder().setLabel(
        "New").setValue("NEW").setDisplayOrder(
        0).build();
    public static final EnumOption OPEN_STATUS = EnumOption.newBuilder().setLabel(
        "Open").setValue("OPEN").setDisplayOrder(
        1).build();
    public static final EnumOption IN_PROGRESS_STATUS = EnumOption.newBuilder()
        .setLabel(
            "In Progress")
        .setValue("IN_PROGRESS").setDisplayOrder(2)
        .build();
    /**
     * Open Deal sits between In Progress and Unqualified at displayOrder 3.
     */
    public static final EnumOption OPEN_DEAL_STATUS = EnumOption.newBuilder()
        .setLabel(
            "Open Deal")
        .setValue(
            "OPEN_DEAL").setDisplayOrder(3).build();
    public static final EnumOption UNQUALIFIED_STATUS = EnumOption.newBuilder()
        .setLabel(
            "Unqualified")
        .setValue("UNQUALIFIED").setDisplayOrder(4)
        .build();

    /**
     * Five statuses in displayOrder 0 to 4.
     */
    public static final Collection<EnumOption> DEAL_STATUSES = ImmutableList
        .of(NEW_STATUS, OPEN_STATUS,
            IN_PROGRESS_STATUS, OPEN_DEAL_STATUS, UNQUALIFIED_STATUS);

    /**
     * Company types likewise use upper snake case values and displayOrder 0 to 4.
     */
    public static final EnumOption PROSPECT_TYPE = EnumOption.newBuilder().setLabel(
        "Prospect").setValue("PROSPECT").setDisplayOrder(0).build();
    public static final EnumOption PARTNER_TYPE = EnumOption.newBuilder().setLabel(
        "Partner").setValue("PARTNER").setDisplayOrder(1).build();
    public static final EnumOption RESELLER_TYPE = EnumOption.newBuilder().setLabel(
        "Reseller").setValue("RESELLER").setDisplayOrder(2).build();
    public static final EnumOption VENDOR_TYPE = EnumOption.newBuilder().setLabel(
        "Vendor").setValue("VENDOR").setDisplayOrder(3).build();
    /**
     * Shares the label "Other" with OTHER_STAGE, but has the literal value "OTHER" and
     * displayOrder 4, while OTHER_STAGE takes its value from ContactType and sits at 7.
     */
    public static final EnumOption OTHER_TYPE = EnumOption.newBuilder().setLabel(
        "Other").setValue("OTHER").setDisplayOrder(4).build();

    /**
     * Lists types in displayOrder 0 to 4; a new type must be declared above this list and appended
     * here with displayOrder 5.
     */
    public static final Collection<EnumOption> COMPANY_TYPES = ImmutableList
        .of(PROSPECT_TYPE, PARTNER_TYPE, RESELLER_TYPE, VENDOR_TYPE, OTHER_TYPE);
}
