package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Labels positives by closedate property, and looks for lead-type stages.
 *
 * Similar to {@link ClosedConversionLeadRule}, but doesn't define the label.
 */
public class ClosedDateLeadRule extends ClosedDateRule {
  /**
   * Omits OPPORTUNITY. getLeadStages is not overridden, so it still returns the interface set
   * while isLeadStage uses this one.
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
}
