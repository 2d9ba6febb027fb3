/*
 * Rule that qualifies a contact only when both closedate and num_conversion_events read above
 * zero, and reports a derived label. Lead and customer stages come from the interface defaults.
 */
package com.hubspot.content;

import java.util.Map;

public class ClosedConversionRule implements LifecycleStageRule {

  public ClosedConversionRule() {}

  @Override
  public boolean qualifies(Map<String, PropertyEntry> properties) {
    long closedate = LifecycleFilter.getLongProperty(ContactProperty2.closedate.name(), properties);
    long numConversionEvents = LifecycleFilter.getLongProperty(ContactProperty2.num_conversion_events.name(), properties);
    return closedate > 0L && numConversionEvents > 0L;
  }

  @Override
  public boolean isLabelDerived() {
    return true;
  }
}
