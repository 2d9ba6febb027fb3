package com.hubspot.content;

import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.TriggerSet;

/**
 * Checks over the items of a trigger set. An item is incomplete when it lacks its id or its type,
 * the two trigger fields the validator reports as MISSING_TRIGGER_ID and MISSING_TRIGGER_TYPE.
 */
public final class TriggerSetChecks {

  private TriggerSetChecks() {
  }

  public static boolean hasIncompleteItem(TriggerSet triggerSet) {
    for (EnrollmentTrigger item : triggerSet.getTriggersList()) {
      if (!item.hasId() || !item.hasType()) {
        return true;
      }
    }
    return false;
  }
}
