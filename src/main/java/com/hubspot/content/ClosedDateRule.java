/*
 * Rule that qualifies a contact when its closedate property reads above zero, and reports that its
 * label is not derived.
 */
package com.hubspot.content;

import java.util.Map;

/**
 * Labels positives by closedate property.
 */
public class ClosedDateRule implements LifecycleStageRule {

  public ClosedDateRule() {
  }

  @Override
  public boolean qualifies(Map<String, PropertyEntry> properties) {
    long closedate = LifecycleFilter.getLongProperty(ContactProperty2.closedate.name(), properties);
    return closedate > 0L;
  }

  @Override
  public boolean isLabelDerived() {
    return false;
  }
}
