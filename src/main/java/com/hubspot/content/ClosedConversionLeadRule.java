/*
 * Lifecycle rule that counts a contact as positive only when both its closedate and
 * num_conversion_events properties read above zero. Contacts that are not customers and sit in one
 * of four early stages are treated as leads. Its label is reported as derived.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Labels positives by closedate and conversion count properties, and looks for lead-type stages.
 */
public class ClosedConversionLeadRule implements LifecycleStageRule {
  private final static long oneHourMillis = TimeUnit.HOURS.toMillis(1L);

  /**
   * Subscriber through sales-qualified lead. Unlike the interface's default set, opportunity is
   * left out, so opportunity contacts are never leads under this rule.
   */
  private final static Set<String> leadStages = ImmutableSet.<String>builder()
    .add(ContactType.SUBSCRIBER.getValue())
    .add(ContactType.LEAD.getValue())
    .add(ContactType.MARKETING_QUALIFIED_LEAD.getValue())
    .add(ContactType.SALES_QUALIFIED_LEAD.getValue())
    .build();

  @Override
  public boolean isLeadStage(ContactRecord2 contact) {
    return !isCustomer(contact) && leadStages.contains(contact.getLifecycleStage());
  }

  @Override
  public boolean qualifies(Map<String, PropertyEntry> properties) {
    long closedate = LifecycleFilter.getLongProperty(ContactProperty2.closedate.name(), properties);
    long numEvents = LifecycleFilter.getLongProperty(ContactProperty2.num_conversion_events.name(), properties);
    // Both checks must pass, so a closed contact with a zero or negative conversion count does not
    // qualify.
    return closedate > 0L && numEvents > 0L;
  }

  @Override
  public Set<String> getLeadStages() {
    return leadStages;
  }

  @Override
  public boolean isLabelDerived() {
    return true;
  }
}
