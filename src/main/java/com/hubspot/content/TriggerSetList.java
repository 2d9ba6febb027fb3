/*
 * Keeps trigger sets as PropertyValue batches and converts between them and lists of FilterDto
 * lists. The conversions go through FilterDto.filtersToBatch and FilterDto.batchToFilters, one
 * inner list per batch, in the same order.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class TriggerSetList {

  /**
   * Holds the list exactly as passed in, and getTriggerSets returns this same list.
   */
  private List<PropertyValue> triggerSets;

  public TriggerSetList(List<PropertyValue> triggerSets) {
    this.triggerSets = triggerSets;
  }

  public static TriggerSetList ofNested(List<List<FilterDto>> nested) {
    return new TriggerSetList(toTriggerSets(nested));
  }


  public int size() {
    return triggerSets.size();
  }

  public List<PropertyValue> getTriggerSets() {
    return triggerSets;
  }

  /**
   * Converts on every call, building a fresh outer list each time instead of caching one.
   */
  public List<List<FilterDto>> getNestedLists() {
    return toNestedLists(triggerSets);
  }

  private static List<PropertyValue> toTriggerSets(List<List<FilterDto>> lists) {
    List<PropertyValue> result = new ArrayList<>();
    for (List<FilterDto> customPropertyFilters : lists) {
      result.add(FilterDto.filtersToBatch.apply(customPropertyFilters));
    }
    return result;
  }

  private static List<List<FilterDto>> toNestedLists(List<PropertyValue> triggerSets) {
    List<List<FilterDto>> result = new ArrayList<>();
    for (PropertyValue triggerSet : triggerSets) {
      result.add(FilterDto.batchToFilters.apply(triggerSet));
    }
    return result;
  }
}
