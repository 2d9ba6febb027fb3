package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ProtoMessages.BranchProto;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.WorkflowContextProto;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The if/then branch that ends a list of actions. Its accept side is the branch's true steps and
 * its reject side the false steps; both are models again, built by ActionListBuilder with the same
 * side data as the outer list. Its filters are the saved filter groups of its branch order.
 * ActionGroupBuilder folds it back into the container's BranchProto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchAction extends WorkflowAction {
  private Optional<Integer> branchOrder = Optional.absent();
  private List<PropertyValue> filters = Collections.emptyList();
  private List<Action> acceptActionList = Collections.emptyList();
  private List<Action> rejectActionList = Collections.emptyList();

  public BranchAction() {
    super();
  }

  public BranchAction(EntityRef container) {
    super(container);
  }

  /**
   * Reads the branch of the given container. A branch without an order gets no filters.
   */
  public static BranchAction create(EntityRef action,
                                    WorkflowContextProto context,
                                    Optional<ListCounts> branchSettings,
                                    Optional<StepGoalSet> filterSettings,
                                    Optional<Map<Long, CampaignStats2>> enrollmentMap,
                                    Map<Integer, List<PropertyValue>> filterGroups,
                                    Optional<WorkflowValidator> actionMetadata,
                                    Optional<Map<Integer, Integer>> delayByActionId) {
    BranchProto branch = action.getBranch();
    BranchAction branchAction = new BranchAction(action);
    if (branch.hasBranchOrder()) {
      branchAction.setBranchOrder(branch.getBranchOrder());
      List<PropertyValue> values = filterGroups.get(branch.getBranchOrder());
      if (values != null) {
        branchAction.setFilters(values);
      }
    }
    branchAction.setAcceptActionList(new ActionListBuilder(branch.getTrueStepsList(), context,
        branchSettings, filterSettings, enrollmentMap, filterGroups, actionMetadata, delayByActionId)
        .getActions());
    branchAction.setRejectActionList(new ActionListBuilder(branch.getFalseStepsList(), context,
        branchSettings, filterSettings, enrollmentMap, filterGroups, actionMetadata, delayByActionId)
        .getActions());
    return branchAction;
  }

  public Optional<Integer> getBranchOrder() {
    return branchOrder;
  }

  // A null order is ignored, like the other action setters.
  public void setBranchOrder(Integer branchOrder) {
    if (branchOrder != null) {
      this.branchOrder = Optional.of(branchOrder);
    }
  }

  public List<PropertyValue> getFilters() {
    return filters;
  }

  public void setFilters(List<PropertyValue> filters) {
    this.filters = filters == null ? Collections.<PropertyValue>emptyList() : Lists.newArrayList(filters);
  }

  public List<Action> getAcceptActionList() {
    return acceptActionList;
  }

  public void setAcceptActionList(List<Action> acceptActionList) {
    this.acceptActionList = acceptActionList == null ? Collections.<Action>emptyList() : acceptActionList;
  }

  public List<Action> getRejectActionList() {
    return rejectActionList;
  }

  public void setRejectActionList(List<Action> rejectActionList) {
    this.rejectActionList = rejectActionList == null ? Collections.<Action>emptyList() : rejectActionList;
  }

  /**
   * The accept side folded back into containers.
   */
  @JsonIgnore
  public List<EntityRef> getAcceptBranches() {
    return new ActionGroupBuilder(acceptActionList).buildActions();
  }

  /**
   * The reject side folded back into containers.
   */
  @JsonIgnore
  public List<EntityRef> getRejectBranches() {
    return new ActionGroupBuilder(rejectActionList).buildActions();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder builder) {
    BranchProto.Builder branch = BranchProto.newBuilder()
        .addAllTrueSteps(getAcceptBranches())
        .addAllFalseSteps(getRejectBranches());
    if (branchOrder.isPresent()) {
      branch.setBranchOrder(branchOrder.get());
    }
    return builder.setBranch(branch);
  }
}
