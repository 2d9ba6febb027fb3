/*
 * Builds a ContactRecord2 from a PropertyValueIndex, reading each property from the CONTACT source
 * only. Numeric properties are parsed to longs and fall back to 0 when absent or unparseable,
 * strings fall back to "", and list membership and positive-example flags come only from whether a
 * value is present. The date for the contact's current lifecycle stage is found by mapping the
 * stage value to the name of its per-stage date property. A fixed set of property names is exposed
 * through getRequiredProperties.
 */
package com.hubspot.content;

import static com.hubspot.content.ContactProperty.closedate;
import static com.hubspot.content.ContactProperty.createdate;
import static com.hubspot.content.ContactProperty.first_conversion_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_customer_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_evangelist_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_lead_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_marketingqualifiedlead_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_opportunity_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_other_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_salesqualifiedlead_date;
import static com.hubspot.content.ContactProperty.hs_lifecyclestage_subscriber_date;
import static com.hubspot.content.ContactProperty.lifecyclestage;
import static com.hubspot.content.ContactProperty.num_conversion_events;
import static com.hubspot.content.StringFeatureUtils.parseOptionalLong;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.PropertyFeatureValue.ValueSource;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Extract metadata from the Contact Records.
 */
public class ContactMetadataExtractor implements Serializable {

  /**
   * Dates, lifecycle stage, the per-stage date properties and the conversion count;
   * extractMetadata also reads portalId, vid, email and the list and example flags, which are not
   * in this set.
   */
  private final static Set<String> requiredProperties =
      ImmutableSet.of(createdate.name(), closedate.name(),
          lifecyclestage.name(),
          hs_lifecyclestage_customer_date.name(),
          hs_lifecyclestage_lead_date.name(),
          hs_lifecyclestage_marketingqualifiedlead_date.name(),
          hs_lifecyclestage_opportunity_date.name(),
          hs_lifecyclestage_subscriber_date.name(),
          hs_lifecyclestage_salesqualifiedlead_date.name(),
          hs_lifecyclestage_evangelist_date.name(),
          hs_lifecyclestage_other_date.name(),
          num_conversion_events.name(),
          first_conversion_date.name());

  /**
   * Returns the same immutable set on every call, so callers cannot modify it.
   */
  public static Set<String> getRequiredProperties(){
    return requiredProperties;
  }

  public static ContactRecord2 extractMetadata(PropertyValueIndex index) {
    Optional<String> portalId = index.lookupValue(PropertyId.portalId.name(), ValueSource.CONTACT);
    Optional<String> vid = index.lookupValue(PropertyId.vid.name(), ValueSource.CONTACT);
    Optional<String> closeDate = index.lookupValue(closedate.name(), ValueSource.CONTACT);
    Optional<String> createDate = index.lookupValue(createdate.name(), ValueSource.CONTACT);
    Optional<String> firstConversionDate = index.lookupValue(first_conversion_date.name(), ValueSource.CONTACT);
    Optional<String> email = index.lookupValue(ContactProperty.email.name(), ValueSource.CONTACT);
    Optional<String> lifecycleStage = index.lookupValue(lifecyclestage.name(), ValueSource.CONTACT);
    // For these three flags only presence matters; the stored text is never examined.
    Optional<String> memberOfPositiveList = index.lookupValue(PropertyId.memberOfPositiveStaticList.name(), ValueSource.CONTACT);
    Optional<String> memberOfNegativeList = index.lookupValue(PropertyId.memberOfNegativeStaticList.name(), ValueSource.CONTACT);
    Optional<String> positiveExample = index.lookupValue(PropertyId.isPositiveExample.name(), ValueSource.CONTACT);

    // An absent stage becomes "" and is stored on the record as such.
    String lifecycleStageValue = lifecycleStage.or("");
    // Unknown stages fall back to "" as the date property name; whatever that lookup yields, an
    // absent or non-numeric result becomes 0 below.
    Optional<String> lifecycleStageDate = index.lookupValue(LifecycleStageDateMap.getLifecycleStageDates().getOrDefault(lifecycleStageValue, ""), ValueSource.CONTACT);

    // Two defaults: an absent value is replaced by "0", and a present value that parseOptionalLong
    // cannot turn into a number gives absent and then 0L; e.g. "abc" ends as 0.
    long closeDateValue =
        parseOptionalLong(closeDate.or("0")).or(0L);
    long createDateValue =
        parseOptionalLong(createDate.or("0")).or(0L);
    long firstConversionDateValue =
        parseOptionalLong(firstConversionDate.or("0")).or(0L);
    // Narrowed with intValue, so ids beyond int range wrap; e.g. 4294967297 becomes 1.
    int portalIdValue = parseOptionalLong(portalId.or("0")).or(0L).intValue();
    long vidValue = parseOptionalLong(vid.or("0")).or(0L);
    long lifecycleStageDateValue = parseOptionalLong(lifecycleStageDate.or("0")).or(0L);
    // Read and parsed inline, with the same "0" and 0L defaults as the values above.
    long numConversionEvents = parseOptionalLong(index.lookupValue(num_conversion_events.name(), ValueSource.CONTACT).or("0")).or(0L);

    // Each setter returns the record, so the fields are filled in one chained expression.
    return new ContactRecord2()
        .setPortalId(portalIdValue)
        .setVid(vidValue)
        .setEmail(email.or(""))
        .setLifecycleStage(lifecycleStageValue)
        .setLifecycleStageDate(lifecycleStageDateValue)
        .setCreateDate(createDateValue)
        .setCloseDate(closeDateValue)
        .setFirstConversionDate( firstConversionDateValue)
        .setNumConversionEvents(numConversionEvents)
        .setMemberOfPositiveList(memberOfPositiveList.isPresent())
        .setMemberOfNegativeList(memberOfNegativeList.isPresent())
        .setPositiveExample(positiveExample.isPresent());
  }
}
