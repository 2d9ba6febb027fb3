/*
 * Maps each lifecycle stage option value to the name of the contact property that records the date
 * the contact entered that stage, exposed through a static getter.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

public class LifecycleStageDateMap {

    /**
     * Eight stages, keyed by PropertyOptions2 option values and valued by ContactProperty enum
     * names; ImmutableMap.Builder.build rejects duplicate keys, so two stages sharing a value
     * would fail class initialization, and looking up a stage not listed here returns null.
     */
    private static final ImmutableMap<String, String> lifecycleStageDates =
        ImmutableMap.<String, String>builder()
            .put(PropertyOptions2.CUSTOMER_STAGE.getValue(), ContactProperty.hs_lifecyclestage_customer_date.name())
            .put(PropertyOptions2.LEAD_STAGE.getValue(), ContactProperty.hs_lifecyclestage_lead_date.name())
            .put(PropertyOptions2.MARKETING_QUALIFIED_LEAD_STAGE.getValue(), ContactProperty.hs_lifecyclestage_marketingqualifiedlead_date.name())
            .put(PropertyOptions2.OPPORTUNITY_STAGE.getValue(), ContactProperty.hs_lifecyclestage_opportunity_date.name())
            .put(PropertyOptions2.SUBSCRIBER_STAGE.getValue(), ContactProperty.hs_lifecyclestage_subscriber_date.name())
            .put(PropertyOptions2.SALES_QUALIFIED_LEAD_STAGE.getValue(), ContactProperty.hs_lifecyclestage_salesqualifiedlead_date.name())
            .put(PropertyOptions2.EVANGELIST_STAGE.getValue(), ContactProperty.hs_lifecyclestage_evangelist_date.name())
            .put(PropertyOptions2.OTHER_STAGE.getValue(), ContactProperty.hs_lifecyclestage_other_date.name())
            .build();

    public static ImmutableMap<String, String> getLifecycleStageDates() { return lifecycleStageDates; }
}
