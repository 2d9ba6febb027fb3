/*
 * Builds three reverse lookups from a contact list id to the ids of the workflows that use that
 * list: as a dynamic-list enrollment trigger, in suppression settings, or in goal criteria. of
 * walks every workflow once and sends each match through addToIndex, and the JSON constructor
 * restores the same maps. The getters return the stored maps themselves, so any change a caller
 * makes to them changes the index.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.TriggerSet;
import com.hubspot.content.ProtoMessages.TriggerSetItemType;
import com.hubspot.content.ProtoMessages.Workflow;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TriggerIndex {
  private final Map<Integer, Set<Integer>> triggers;
  private final Map<Integer, Set<Integer>> suppressions;
  private final Map<Integer, Set<Integer>> goals;

  @JsonCreator
  public TriggerIndex(@JsonProperty("triggers") Map<Integer, Set<Integer>> triggers,
                      @JsonProperty("suppressions") Map<Integer, Set<Integer>> suppressions,
                      @JsonProperty("goals") Map<Integer, Set<Integer>> goals) {
    this.triggers = triggers;
    this.suppressions = suppressions;
    this.goals = goals;
  }

  public static TriggerIndex of(Collection<Workflow> workflows) {
    HashMap<Integer, Set<Integer>> triggers = Maps.newHashMap();
    HashMap<Integer, Set<Integer>> suppressions = Maps.newHashMap();
    HashMap<Integer, Set<Integer>> goals = Maps.newHashMap();

    for (Workflow workflow : workflows) {
      for (TriggerSet triggerSet : workflow.getTriggerSetsList()) {
        // A trigger set flagged by TriggerSetChecks.hasIncompleteItem is skipped whole, so none of
        // its list triggers are indexed, even complete ones.
        if (TriggerSetChecks.hasIncompleteItem(triggerSet)) {
          continue;
        }
        for (EnrollmentTrigger item : triggerSet.getTriggersList()) {
          if (item.getType() == TriggerSetItemType.DYNAMIC_LIST ) {
            try {
              // Trigger ids are strings, so "12" is indexed under list 12, while a non-numeric id
              // throws NumberFormatException and is dropped.
              int listId = Integer.valueOf(item.getId());
              addToIndex(triggers, listId, workflow);
            } catch (NumberFormatException ignored) {
              // non-numeric list id, skip it
            }
          }
        }
      }

      for (Integer listId : workflow.getSuppressionSettings().getListIdsList()) {
        addToIndex(suppressions, listId, workflow);
      }

      for (Integer listId : workflow.getGoalCriteria().getListIdsList()) {
        addToIndex(goals, listId, workflow);
      }
    }

    return new TriggerIndex(triggers, suppressions, goals);
  }

  /**
   * Creates the set the first time a list id appears and adds to it afterward. Because it is a
   * set, a workflow that names a list twice is stored once; workflows 7 and 9 both triggering on
   * list 12 give {12=[7, 9]}.
   */
  private static void addToIndex(Map<Integer, Set<Integer>> index, int value, Workflow workflow) {
    if (index.containsKey(value)) {
      index.get(value).add(workflow.getId());
    } else {
      index.put(value, Sets.newHashSet(workflow.getId()));
    }
  }

  public Map<Integer, Set<Integer>> getTriggers() {
    return triggers;
  }

  public Map<Integer, Set<Integer>> getSuppressions() {
    return suppressions;
  }

  public Map<Integer, Set<Integer>> getGoals() {
    return goals;
  }
}
