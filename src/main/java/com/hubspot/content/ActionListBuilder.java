/*
 * Turns stored EntityRef action messages into a flat list of model Action objects. For each
 * message it adds a delay step, then, for ACTION containers, typed sub-actions built reflectively
 * from the message's repeated fields and sorted by order, then a branch action when one is
 * present. Optional inputs add validator errors and warnings, goal counts and campaign statistics
 * for email sub-actions, and per-action delays. After all messages, a leading delay step with zero
 * delay and no action is removed.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ProtoMessages.EmailProto;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.WorkflowContextProto;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ActionListBuilder {

  // Maps each repeated action proto type to the model class built from it
  @VisibleForTesting
  static final Map<Class, Class> actionClassMap = Maps.newHashMap();

  static {
    // Keys are matched against the exact runtime class of a proto. A proto type with no entry here
    // is skipped when sub-actions are built. Each value class must have a public (EntityRef,
    // GeneratedMessageV3) constructor.
    actionClassMap.put(ProtoMessages.AddSubtractPropertyProto.class, AddSubtractPropertyAction.class);
    actionClassMap.put(ProtoMessages.SetSalesforceCampaignMembershipProto.class, SetSalesforceCampaignMembershipAction.class);
    actionClassMap.put(ProtoMessages.CopyCompanyPropertyProto.class, ContactValueDto.class);
    actionClassMap.put(ProtoMessages.CopyPropertyProto.class, ContactTypeDto.class);
    actionClassMap.put(ProtoMessages.CreateSfdcTaskProto.class, TicketDto.class);
    actionClassMap.put(ProtoMessages.DateStampPropertyProto.class, PropertyFilterDto.class);
    // Email sub-actions are the only ones that buildSubActions also enriches with goal counts and
    // campaign statistics.
    actionClassMap.put(ProtoMessages.EmailProto.class, EmailCampaignStatsDto.class);
    actionClassMap.put(ProtoMessages.UpdateListProto.class, StatusAction.class);
    actionClassMap.put(ProtoMessages.NotificationProto.class, EmailAction.class);
    actionClassMap.put(ProtoMessages.PropertyChangeProto.class, PropertyChangeRecord.class);
    actionClassMap.put(ProtoMessages.PropertyValueChangeProto.class, PropertyValueChangeRecord.class);
    actionClassMap.put(ProtoMessages.NoteProto.class, ContentBodyRecord.class);
    actionClassMap.put(ProtoMessages.WebhookProto.class, WebhookAction.class);
    actionClassMap.put(ProtoMessages.WorkflowEnrollmentProto.class, WorkflowEnrollmentAction.class);
    actionClassMap.put(ProtoMessages.IncrementCompanyPropertyProto.class, DelayActionExt.class);
    actionClassMap.put(ProtoMessages.DealProto.class, DealDto.class);
    actionClassMap.put(ProtoMessages.TaskProto.class, TaskAction.class);
    actionClassMap.put(ProtoMessages.LeadAssignmentProto.class, IntListAction.class);
    actionClassMap.put(ProtoMessages.CompanyPropertyRef.class, AddCompanyEnumPropertyAction.class);
    actionClassMap.put(ProtoMessages.ContactPropertyRef.class, AddContactEnumPropertyAction.class);
  }

  private final List<EntityRef> workflowActions;
  private final WorkflowContextProto context;
  private final Optional<ListCounts> branchSettings;
  private final Optional<StepGoalSet> filterSettings;
  private final Optional<Map<Long, CampaignStats2>> enrollmentMap;
  /**
   * Used only by being passed on to BranchAction.create.
   */
  private final Map<Integer, List<PropertyValue>> filterGroups;
  private final Optional<WorkflowValidator> actionMetadata;
  /**
   * When present, ids missing from the map get a delay of 0; when absent, steps get no delay value
   * at all.
   */
  private final Optional<Map<Integer, Integer>> delayByActionId;

  public ActionListBuilder(List<EntityRef> workflowActions,
                           WorkflowContextProto context,
                           Optional<ListCounts> branchSettings,
                           Optional<StepGoalSet> filterSettings,
                           Optional<Map<Long, CampaignStats2>> enrollmentMap,
                           Map<Integer, List<PropertyValue>> filterGroups,
                           Optional<WorkflowValidator> actionMetadata,
                           Optional<Map<Integer, Integer>> delayByActionId)
  {
    this.workflowActions = workflowActions;
    this.context = context;
    this.branchSettings = branchSettings;
    this.filterSettings = filterSettings;
    this.enrollmentMap = enrollmentMap;
    this.filterGroups = filterGroups;
    this.actionMetadata = actionMetadata;
    this.delayByActionId = delayByActionId;
  }

  /**
   * Per message the output order is delay step, sorted sub-actions, then branch, so the list
   * mirrors the stored message order.
   */
  public List<Action> getActions() {
    List<Action> model = Lists.newArrayList();
    for (EntityRef action : workflowActions) {
      Optional<Integer> delay = Optional.absent();
      if (delayByActionId.isPresent()) {
        // Example: with map {5: 30}, action id 5 gets 30 and action id 7 gets 0.
        delay = Optional.fromNullable(delayByActionId.get().get(action.getId()))
            .or(Optional.of(0));
      }
      addAction(model, action, delay);
      // Only ACTION containers contribute sub-actions; other container types give just their delay
      // step and optional branch.
      if (action.getContainerType() == EntityRef.EntityType.ACTION) {
        model.addAll(buildSubActions(action));
      }
      if (action.hasBranch()) {
        model.add(buildBranchAction(action));
      }
    }
    removeEmptyLeadingDelay(model);
    return model;
  }

  private void removeEmptyLeadingDelay(List<Action> actions) {
    // A one-element list is kept even when it is an empty delay, so this step never empties the
    // result.
    if (actions.size() <= 1) {
      return;
    }
    Action action = actions.get(0);
    if (action instanceof WorkflowStepDto) {
      WorkflowStepDto delayAction = (WorkflowStepDto) action;
      // An absent delay counts as 0, so a step with no delay and no action is treated as empty.
      if (delayAction.getDelay().or(0L) == 0L && !delayAction.getAction().isPresent()) {
        actions.remove(0);
      }
    }
  }

  private void addAction(List<Action> model,
                         EntityRef action,
                         Optional<Integer> delay)
  {
    // Validator findings are looked up by the message id: errors go to primary lists, warnings to
    // secondary lists.
    WorkflowStepDto step = WorkflowStepDto.create(action, context, delay);
    if (actionMetadata.isPresent()) {
      if (actionMetadata.get().hasEntityErrors(action.getId())) {
        step.setPrimaryLists(actionMetadata.get().getEntityErrors(action.getId()));
      }
      if (actionMetadata.get().hasEntityWarnings(action.getId())) {
        step.setSecondaryLists(actionMetadata.get().getEntityWarnings(action.getId()));
      }
    }
    model.add(step);
  }

  private List<WorkflowAction> buildSubActions(EntityRef entityRef) {
    List<WorkflowAction> actionList = Lists.newArrayList();
    // Maps step id to goal value, taken only from steps named "GOAL"; it is rebuilt for every
    // message.
    Map<Integer, Integer> map = Maps.newHashMap();
    if (filterSettings.isPresent()) {
      for (WorkflowGoal goal : filterSettings.get().getSteps()) {
        if (goal.getName().equals("GOAL")) {
          map.put(goal.getStepId(), goal.getValue());
        }
      }
    }
    // Only repeated fields holding elements are used; singular fields are skipped.
    for (Map.Entry<Descriptors.FieldDescriptor, Object> fieldEntry : entityRef.getAllFields().entrySet()) {
      Descriptors.FieldDescriptor fieldDescriptor = fieldEntry.getKey();
      if (!fieldDescriptor.isRepeated() || ((List) entityRef.getField(fieldDescriptor)).isEmpty()) {
        continue;
      }
      List<GeneratedMessageV3> subActionList = (List<GeneratedMessageV3>) entityRef.getField(fieldDescriptor);
      // The first element's class selects the model class for the whole field; fields whose
      // element class is not in actionClassMap, scalar ones included, add nothing.
      Class protoClass = subActionList.get(0).getClass();
      for (GeneratedMessageV3 protoBuf : subActionList) {
        if (actionClassMap.containsKey(protoClass)) {
          Class modelClass = actionClassMap.get(protoClass);
          // A missing constructor or one that fails reflectively drops just that sub-action
          // without a trace; other runtime exceptions propagate.
          try {
            Constructor<WorkflowAction> constructor = findActionConstructor(modelClass);
            // Each model receives the whole containing EntityRef together with one element of the
            // repeated field.
            WorkflowAction model = constructor.newInstance(entityRef, protoBuf);
            if (actionMetadata.isPresent()) {
              // applyMetadata reads the model's id with get, so the model must carry an id.
              applyMetadata(model);
            }
            if (protoClass == EmailProto.class) {
              applyDelayMap(model, map);
            }
            actionList.add(model);
          } catch (NoSuchMethodException | InvocationTargetException | InstantiationException |
              IllegalAccessException e) {
            // do nothing with exception
          }
        }
      }
    }
    // Sorting runs once over the sub-actions gathered from all fields.
    sortActions(actionList);
    return actionList;
  }

  @VisibleForTesting
  static Constructor findActionConstructor(Class modelClass) throws NoSuchMethodException {
    return modelClass.getConstructor(EntityRef.class, GeneratedMessageV3.class);
  }

  /**
   * Looks findings up by the sub-action's own id: errors become entry filters, warnings exit
   * filters.
   */
  private void applyMetadata(WorkflowAction model) {
    WorkflowValidator validator = actionMetadata.get();
    int id = model.findId().get();
    if (validator.hasErrorsForId(id)) {
      model.setEntryFilters(validator.getErrorsForId(id));
    }
    if (validator.hasWarningsForId(id)) {
      model.setExitFilters(validator.getWarningsForId(id));
    }
  }

  private BranchAction buildBranchAction(EntityRef action) {
    BranchAction branchAction = BranchAction.create(action, context, branchSettings, filterSettings, enrollmentMap,
        filterGroups, actionMetadata, delayByActionId);
    if (actionMetadata.isPresent()) {
      int id = action.getId();
      // Unlike sub-actions, the branch uses the index lookups with the message id and sets both
      // lists without checking for presence.
      branchAction.setEntryFilters(actionMetadata.get().getErrorsForIndex(id));
      branchAction.setExitFilters(actionMetadata.get().getWarningsForIndex(id));
    }
    return branchAction;
  }

  private void applyDelayMap(WorkflowAction action, Map<Integer, Integer> map) {
    EmailCampaignStatsDto campaignDto = (EmailCampaignStatsDto) action;
    setDelayFromMap(campaignDto, map);
    if (enrollmentMap.isPresent()) {
      attachContactList(campaignDto);
    }
  }

  /**
   * Copies the goal value stored under this email's id into its goal list count; example: map {12:
   * 40} and email id 12 give 40, while an email with no entry keeps its count unset.
   */
  private void setDelayFromMap(EmailCampaignStatsDto campaignDto, Map<Integer, Integer> map) {
    Optional<Integer> id = campaignDto.findId();
    if (id.isPresent() && map.containsKey(id.get())) {
      campaignDto.setGoalListCount(map.get(id.get()));
    }
  }

  private void attachContactList(EmailCampaignStatsDto campaignDto) {
    Optional<Long> campaignId = campaignDto.getEmailCampaignId();
    // Campaign ids of 0 or below are skipped, as are campaigns with no entry in the statistics
    // map.
    if (campaignId.isPresent() && campaignId.get() > 0) {
      CampaignStats2 stats = enrollmentMap.get().get(campaignId.get());
      if (stats != null) {
        campaignDto.computeClickThroughRatio(stats);
      }
    }
  }

  private void sortActions(List<WorkflowAction> actions) {
    // Collections.sort is stable, so actions without a usable order keep their original relative
    // order at the end; orders [2, none, 0, -1] sort to [0, 2, none, -1].
    Collections.sort(actions, new Comparator<WorkflowAction>() {
      @Override
      public int compare(WorkflowAction action1, WorkflowAction action2) {
        return compareActions(action1, action2);
      }

      // Actions with a non-negative order come first, sorted by that order
      public int compareActions(WorkflowAction a, WorkflowAction b) {
        boolean orderA = hasOrder(a);
        boolean orderB = hasOrder(b);
        if (orderA) {
          if (orderB) {
            // Integer.compare avoids the overflow that subtracting two orders could cause.
            return Integer.compare(a.findOrder().get(), b.findOrder().get());
          }
          return -1;
        } else if (orderB) {
          return 1;
        } else {
          return 0;
        }
      }
    });
  }

  private boolean hasOrder(WorkflowAction action) {
    // Negative orders count as no order, so such actions sort after every ordered one.
    return action.findOrder().isPresent() &&
        action.findOrder().get() != null &&
        action.findOrder().get() >= 0;
  }

}
