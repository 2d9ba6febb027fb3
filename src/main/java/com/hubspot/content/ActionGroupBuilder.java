/*
 * Folds a flat, ordered list of actions into EntityRef messages, one per group. A timed delay step
 * closes the current group and its delay and action go into a fresh builder, ordinary actions are
 * written into the current builder with a running order index, and a branch is written in and ends
 * the walk. All state (results, current builder, used ids, counters) lives on the instance and is
 * never reset, so each builder should run buildActions once.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;

import java.util.List;
import java.util.Set;

public class ActionGroupBuilder {

  /**
   * Template for every group: each group starts from a clone with delay 0, so groups never share a
   * builder.
   */
  private static final EntityRef.Builder DEFAULT_BUILDER =
      EntityRef.newBuilder().setDelay(0L);
  private final List<Action> actions;
  private final List<EntityRef> results;
  private EntityRef.Builder currentBuilder;
  /**
   * Ids of groups already flushed; an action id used by an earlier group is never given to a later
   * one.
   */
  private Set<Integer> seenIds;
  private int actionsInGroup = 0;
  private int index = 0;

  public ActionGroupBuilder(List<Action> actions) {
    this.actions = actions;
    this.results = Lists.newArrayList();
    this.currentBuilder = DEFAULT_BUILDER.clone();
    this.seenIds = Sets.newHashSet();
    this.actionsInGroup = 0;
    this.index = 0;
  }

  /**
   * Walks depth first: each branch adds its (order or null, filters) pair, then the pairs from its
   * accept list, then its reject list; other actions are skipped and a null list gives an empty
   * result. Example: branch A whose accept list holds branch B yields [A, B].
   */
  public static List<Pair2<Integer, List<PropertyValue>>> collectBranchFilters(
      List<Action> actions) {
    List<Pair2<Integer, List<PropertyValue>>> output = Lists.newArrayList();
    if (actions != null) {
      for (Action action : actions) {
        if (action instanceof BranchAction) {
          BranchAction branchAction = (BranchAction) action;
          Integer order = null;
          if (branchAction.getBranchOrder().isPresent()) {
            order = branchAction.getBranchOrder().get();
          }
          List<PropertyValue> values = branchAction.getFilters();
          output.add(new Pair2<Integer, List<PropertyValue>>(order, values));
          output.addAll(collectBranchFilters(branchAction.getAcceptActionList()));
          output.addAll(collectBranchFilters(branchAction.getRejectActionList()));
        }
      }
    }
    return output;
  }

  public List<EntityRef> buildActions() {
    for (Action action : this.actions) {
      // Unknown actions are dropped before counting, so they neither open a group nor lend it an
      // id.
      if (action instanceof UnknownAction)
        continue;
      if (shouldFlush(action)) {
        flushGroup();
      }
      // Counted before the type checks, so a group holding only a delay or a branch is still
      // emitted by finish.
      actionsInGroup++;
      // Only the first usable id in a group sticks, because assignId refuses once the builder has
      // one.
      assignId(action.findId());
      if (action instanceof WorkflowStepDto) {
        applyDelay(action);
      } else if (action instanceof BranchAction) {
        // a branch ends the list of actions
        applyBranch(action);
        // Any actions after the branch in this.actions are never read and add nothing to the
        // output.
        break;
      } else {
        appendAction(action);
      }
    }
    finish();
    return results;
  }

  // A delay step starts a new group unless nothing has been collected yet
  private boolean shouldFlush(Action action) {
    // Example: with a leading delay step, results is empty and actionsInGroup is 0, so no flush
    // happens and that delay sets group 0; a second delay later flushes group 0 first.
    return !(results.size() == 0
        && actionsInGroup == 0) && (isTimedDelay(action));
  }

  /**
   * A delay step counts when its delay is present and not negative, or when it carries an action;
   * a step with neither, or with only a negative delay, does not split groups, and non-delay
   * actions never do.
   */
  private boolean isTimedDelay(Action action) {
    if (action instanceof WorkflowStepDto) {
      WorkflowStepDto step = (WorkflowStepDto) action;
      Optional<Long> delay = step.getDelay();
      if (delay.isPresent() && delay.get() >= 0) {
        return true;
      } else if (step.getAction().isPresent()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The id is recorded before the reset so it cannot be reused, and index returns to 0 so orders
   * restart in every group.
   */
  private void flushGroup() {
    recordId(currentBuilder);
    results.add(currentBuilder.build());
    currentBuilder = DEFAULT_BUILDER.clone();
    actionsInGroup = 0;
    index = 0;
  }

  private void recordId(EntityRef.Builder builder) {
    if (builder.hasId()) {
      seenIds.add(builder.getId());
    }
  }


  /**
   * All three must hold: the action has an id, the group has none yet, and no earlier group used
   * that id.
   */
  private void assignId(Optional<Integer> id) {
    if (id.isPresent() &&
        !currentBuilder.hasId() &&
        !seenIds.contains(id.get())) {
      currentBuilder.setId(id.get());
    }
  }

  /**
   * Absent fields leave the builder as it was, so a step without a delay keeps the default 0.
   */
  private void applyDelay(Action action) {
    WorkflowStepDto step = (WorkflowStepDto) action;
    if (step.getDelay().isPresent()) {
      currentBuilder.setDelay(step.getDelay().get());
    }
    if (step.getAction().isPresent()) {
      currentBuilder.setAction(step.getAction().get());
    }
  }

  private void applyBranch(Action action) {
    currentBuilder = ((BranchAction) action).applyTo(currentBuilder);
  }

  private void appendAction(Action action) {
    // Every action that is not unknown, a delay step or a branch must be a WorkflowAction, or this
    // cast throws ClassCastException.
    WorkflowAction body = (WorkflowAction) action;
    // Any incoming order is replaced by the position in the group; the third ordinary action of a
    // group gets order 2.
    body.setOrder(index);
    currentBuilder = body.applyTo(currentBuilder);
    index++;
  }

  private void finish() {
    // Empty input, or input with only unknown actions, adds no message; a flush never leaves an
    // empty group because the flushing action is counted right after.
    if (actionsInGroup > 0) {
      results.add(currentBuilder.build());
    }
  }

}
