/*
 * Contract for rules that decide which contacts count as positives and which count as leads.
 * qualifies judges a property map. By default a contact is a customer when it is a positive
 * example, weighted 1.0 or 0.0, and a lead when it is not a customer and its lifecycle stage is in
 * getLeadStages.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface LifecycleStageRule extends Serializable {
  boolean qualifies(Map<String, PropertyEntry> properties);
  boolean isLabelDerived();
  default boolean isCustomer(ContactRecord2 contact) {
    return contact.isPositiveExample();
  }

  default double customerWeight(ContactRecord2 contact) {
    return isCustomer(contact) ? 1.0 : 0.0;
  }
  default boolean isLeadStage(ContactRecord2 contact) {
    return !isCustomer(contact) && getLeadStages().contains(contact.getLifecycleStage());
  }
  /**
   * Interface fields are implicitly public static final. This default set includes opportunity,
   * which some implementing rules leave out.
   */
  Set<String> leadStages = ImmutableSet.<String>builder()
    .add(ContactType.SUBSCRIBER.getValue())
    .add(ContactType.LEAD.getValue())
    .add(ContactType.MARKETING_QUALIFIED_LEAD.getValue())
    .add(ContactType.SALES_QUALIFIED_LEAD.getValue())
    .add(ContactType.OPPORTUNITY.getValue())
    .build();
  default Set<String> getLeadStages() {
    return leadStages;
  }
  Set<String> customerStages = ImmutableSet.<String>builder()
    .add(ContactType.CUSTOMER.getValue())
    .build();
  default Set<String> getCustomerStages() {
    return customerStages;
  }
}
