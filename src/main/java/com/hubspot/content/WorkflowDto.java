/*
 * Wraps a mutable protobuf Workflow builder as the JSON form of a workflow, together with side
 * data the proto does not carry. Builder-backed getters return a field as Optional only when it is
 * set, and the simple setters skip null. Side data from the static factories is kept beside the
 * builder and combined with it on read to produce actions, annotated step groups and metadata.
 * Jackson views choose which getters are written, and toProto builds from a clone so the DTO stays
 * usable afterwards.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorkflowDto {

    /**
     * The only store of proto fields. Builder-backed getters read it live and setters mutate it in
     * place, while toProto and copyBuilder hand out clones rather than this instance.
     */
    private final ProtoMessages.Workflow.Builder builder;
    private Optional<ListCounts> ownerInfo = Optional.absent();
    private Optional<Map<Long, CampaignStats2>> recipientsById = Optional.absent();
    private Optional<StepGoalSet> meta = Optional.absent();
    /**
     * Branch values per step, passed straight to ActionListBuilder. The no-argument constructor
     * and the factories without a branch argument leave it null.
     */
    private Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches;
    private Optional<WorkflowValidator> stepDetails = Optional.absent();
    /**
     * The action list as last received through JSON by setActions. It is never filled from the
     * proto, so it stays null for DTOs made by the factories.
     */
    private List<Action> actions;
    private Optional<TriggerSetList> primaryGroups = Optional.absent();
    private Optional<TriggerSetList> secondaryGroups = Optional.absent();
    /**
     * Enrollment counts keyed by lifecycle type. Null unless the constructor received present
     * workflow counts.
     */
    private Map<ContactType, Integer> countsByKey;
    private Optional<Map<Integer, Integer>> idMappings = Optional.absent();
    private Optional<List<String>> tags = Optional.absent();
    private Optional<WorkflowContactCounts> template = Optional.absent();

    /**
     * Jackson's constructor: starts from an empty builder with every Optional absent.
     * stepBranches, countsByKey and actions stay null until set.
     */
    public WorkflowDto() {
        builder = ProtoMessages.Workflow.newBuilder();
        primaryGroups = Optional.absent();
    }

    /**
     * Stores each Optional as given, so callers must pass absent rather than null; several getters
     * call isPresent on these fields and would throw on null. The workflow counts are not kept as
     * such but folded into countsByKey.
     */
    public WorkflowDto(ProtoMessages.Workflow.Builder builder,
           Optional<StepGoalSet> meta,
           Optional<ListCounts> ownerInfo,
           Optional<Map<Long, CampaignStats2>> recipientsById,
           Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches,
           Optional<Collection<PortalWorkflowCount>> workflowCounts,
           Optional<WorkflowValidator> stepDetails,
           Optional<TriggerSetList> primaryGroups,
           Optional<TriggerSetList> secondGroups,
           Optional<Map<Integer, Integer>> idMappings,
           Optional<List<String>> tags,
           Optional<WorkflowContactCounts> template) {
        this.builder = builder;
        this.meta = meta;
        this.ownerInfo = ownerInfo;
        this.recipientsById = recipientsById;
        this.stepBranches = stepBranches;
        this.stepDetails = stepDetails;
        this.primaryGroups = primaryGroups;
        this.secondaryGroups = secondGroups;
        this.idMappings = idMappings;
        this.tags = tags;
        this.template = template;
        // Duplicate lifecycle types keep the last count seen: two counts of the same type, 3 then
        // 5, store 5. A present but empty collection gives an empty map, while an absent one
        // leaves countsByKey null.
        if (workflowCounts.isPresent()) {
            this.countsByKey = Maps.newHashMap();
            for (PortalWorkflowCount count : workflowCounts.get()) {
                countsByKey.put(count.getLifecycleType(), count.getCount());
            }
        }
    }

    ///////////////// CONSTRUCTORS ///////////////////

    public static WorkflowDto fromBuilder(ProtoMessages.Workflow protoPortalWorkflow) {
        // Each factory copies the message into a fresh builder with toBuilder, so later setters
        // never touch the caller's proto. Parameters a factory does not take are passed as absent,
        // or as null for stepBranches.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), null, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withTagsAndTemplate(ProtoMessages.Workflow protoPortalWorkflow, List<String> tags, WorkflowContactCounts template) {
        // Tags go through Optional.of and so must not be null, while a null template simply
        // becomes absent.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), null, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.of(tags), Optional.fromNullable(template));
    }

    public static WorkflowDto withPrimaryGroups(ProtoMessages.Workflow protoPortalWorkflow, Optional<TriggerSetList> primaryGroups) {
        // The groups Optional is stored as given and must not be null. Absent groups also make
        // getCurrentStep return absent.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), null, Optional.absent(), Optional.absent(), primaryGroups, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withPrimaryGroupsAndBranches(ProtoMessages.Workflow protoPortalWorkflow, Optional<TriggerSetList> primaryGroups, Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches) {
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), stepBranches, Optional.absent(), Optional.absent(), primaryGroups, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withGroupsAndBranches(ProtoMessages.Workflow protoPortalWorkflow, Optional<TriggerSetList> primaryGroups, Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches, Optional<TriggerSetList> secondaryGroups) {
        // Secondary groups are kept as given too, so hasSecondaryGroups reports whether this
        // Optional is present.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), stepBranches, Optional.absent(), Optional.absent(), primaryGroups, secondaryGroups, Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withEnrollmentCounts(ProtoMessages.Workflow protoPortalWorkflow, Collection<PortalWorkflowCount> workflowCounts) {
        // A null collection becomes absent, leaving countsByKey null so getEnrollmentCounts
        // returns absent. A non-null one is folded into the map by the constructor.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), Optional.absent(), Optional.absent(), Optional.absent(), null, Optional.fromNullable(workflowCounts), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(),  Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withMetaAndSteps(ProtoMessages.Workflow protoPortalWorkflow, Optional<StepGoalSet> meta, Optional<ListCounts> ownerInfo, Optional<Map<Long, CampaignStats2>> recipientInfo, Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches, Optional<WorkflowValidator> stepDetails) {
        // Supplies the goal meta, owner counts, recipients, branches and validator results.
        // getActions, getMetaData and getStepGroupsWithDetails combine these with the proto. Both
        // group Optionals are absent here.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), meta, ownerInfo, recipientInfo, stepBranches, Optional.absent(), stepDetails, Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withMetaStepsAndGroups(ProtoMessages.Workflow protoPortalWorkflow, Optional<StepGoalSet> meta, Optional<ListCounts> ownerInfo, Optional<Map<Long, CampaignStats2>> recipientInfo, Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches, Optional<WorkflowValidator> stepDetails, Optional<TriggerSetList> primaryGroups, Optional<TriggerSetList> secondaryGroups) {
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), meta, ownerInfo, recipientInfo, stepBranches, Optional.absent(), stepDetails, primaryGroups, secondaryGroups, Optional.absent(), Optional.absent(), Optional.absent());
    }

    public static WorkflowDto withMetaStepsGroupsAndIdMap(ProtoMessages.Workflow protoPortalWorkflow, Optional<StepGoalSet> meta, Optional<ListCounts> ownerInfo, Optional<Map<Long, CampaignStats2>> recipientInfo, Map<Integer, List<ContactProtos.ContactProperty.PropertyValue>> stepBranches, Optional<WorkflowValidator> stepDetails, Optional<TriggerSetList> primaryGroups, Optional<TriggerSetList> secondaryGroups, Optional<Map<Integer, Integer>> idMappings) {
        // Like withMetaStepsAndGroups, plus id mappings, which reach ActionListBuilder only
        // through getActions.
        return new WorkflowDto(protoPortalWorkflow.toBuilder(), meta, ownerInfo, recipientInfo, stepBranches, Optional.absent(), stepDetails, primaryGroups, secondaryGroups, idMappings, Optional.absent(), Optional.absent());
    }

    ///////////////// HELPERS ///////////////////

    @JsonIgnore
    public ProtoMessages.Workflow toProto() {
        // Builds from a clone, so this DTO's builder remains editable. Each call returns a new
        // message reflecting the state at that moment.
        return copyBuilder().build();
    }

    public static List<ProtoMessages.Workflow> toProtos(List<WorkflowDto> list) {
        // Converts each element in list order into an immutable list of messages.
        return list.stream().map(WorkflowDto::toProto).collect(GuavaCollectors.toImmutableList());
    }

    ///////////////// VIEW CLASSES ///////////////////

    public static class Views {
        public static class BasicView {}

        /**
         * ExtendedView is unrelated to the other two views, so tags, template, enrollment counts
         * and statistics are written only when it is the active view. Getters with no view
         * annotation are written in every view under Jackson's default settings.
         */
        public static class ExtendedView {}

        /**
         * In Jackson, a property tagged with a view is written when the active view is that class
         * or a subclass. AdminView output therefore also includes every BasicView property, while
         * priority and delay appear only under AdminView.
         */
        public static class AdminView extends BasicView {}
    }

    ///////////////// BUILDER METHODS ///////////////////

    public Optional<Integer> getId() { return (builder.hasId()) ? Optional.of(builder.getId()) : Optional.<Integer>absent(); }

    public void setId(Integer id) {
        // Null is ignored rather than clearing the field; the other simple field setters below
        // follow the same rule, so none of them can unset a field.
        if (id != null) builder.setId(id);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Integer> getPortalId() {
        return (builder.hasPortalId()) ? Optional.of(builder.getPortalId()) : Optional.<Integer>absent();
    }

    public void setPortalId(Integer id) {
        if (id != null) builder.setPortalId(id);
    }

    @JsonView(Views.ExtendedView.class)
    public Optional<List<String>> getTags() {
        // Tags come only from withTagsAndTemplate; they are not part of the proto and have no
        // setter here.
        return tags;
    }

    public Optional<Long> getCreatedAt() {
        return (builder.hasCreatedAt()) ? Optional.of(builder.getCreatedAt()) : Optional.<Long>absent();
    }

    public void setCreatedAt(Long id) {
        if (id != null) builder.setCreatedAt(id);
    }

    public Optional<Long> getUpdatedAt() {
        return (builder.hasUpdatedAt()) ? Optional.of(builder.getUpdatedAt()) : Optional.<Long>absent();
    }

    public void setUpdatedAt(Long id) {
        if (id != null) builder.setUpdatedAt(id);
    }

    public Optional<String> getName() {
        return (builder.hasName()) ? Optional.of(builder.getName()) : Optional.<String>absent();
    }

    public void setName(String name) {
        if (name != null) builder.setName(name);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getAllowReenroll() {
        return (builder.hasAllowReenroll()) ? Optional.of(builder.getAllowReenroll()) : Optional.<Boolean>absent();
    }

    public void setAllowReenroll(Boolean reenroll) {
        if (reenroll != null) builder.setAllowReenroll(reenroll);
    }

    @JsonView(Views.BasicView.class)
    public List<Action> getActions() {
        // Rebuilt from the proto actions on every call, using the workflow type and all the side
        // data. It therefore reflects the builder, not the list that setActions stored.
        return new ActionListBuilder(builder.getActionsList(), builder.getType(), ownerInfo, meta, recipientsById, stepBranches, stepDetails, idMappings).getActions();
    }

    @JsonProperty("actions")
    private void setActions(List<Action> actionList) {
        actions = actionList;
        ActionGroupBuilder actionGroupBuilder = new ActionGroupBuilder(actionList);
        builder.clearActions().addAllActions(actionGroupBuilder.buildActions());
    }

    @JsonIgnore
    public List<Action> getActionList() {
        return actions;
    }

    @JsonIgnore
    public void setPrimaryGroups(TriggerSetList primaryGroups1) {
        // Optional.of rejects null, so this overload needs a non-null list.
        this.primaryGroups = Optional.of(primaryGroups1);
    }

    @JsonView(Views.BasicView.class)
    public List<List<FilterDto>> getPrimaryGroups() {
        // Absent groups yield a new empty list rather than absent, so the property is still
        // written under the non-null inclusion rule.
        if (primaryGroups.isPresent()) {
            return primaryGroups.get().getNestedLists();
        }
        return new ArrayList<>();
    }

    @JsonView(Views.BasicView.class)
    public void setPrimaryGroups(List<List<FilterDto>> primaryGroups1) {
        TriggerSetList triggerSetList;
        // A null input stores an empty TriggerSetList. After this setter runs the groups are
        // therefore always present, which also lets getCurrentStep report the step.
        if (primaryGroups1 != null) {
            triggerSetList = TriggerSetList.ofNested(primaryGroups1);
        } else {
            triggerSetList = TriggerSetList.ofNested(Collections.EMPTY_LIST);
        }
        this.primaryGroups = Optional.of(triggerSetList);
    }

    @JsonView(Views.BasicView.class)
    public List<List<FilterDto>> getSecondaryGroups() {
        if (secondaryGroups.isPresent()) {
            return secondaryGroups.get().getNestedLists();
        }
        return new ArrayList<>();
    }

    @JsonView(Views.BasicView.class)
    public void setSecondaryGroups(List<List<FilterDto>> secondaryGroups1) {
        TriggerSetList triggerSetList;
        // Same null handling as the primary groups, so hasSecondaryGroups becomes true after any
        // call, even one with null.
        if (secondaryGroups1 != null) {
            triggerSetList = TriggerSetList.ofNested(secondaryGroups1);
        } else {
            triggerSetList = TriggerSetList.ofNested(Collections.EMPTY_LIST);
        }
        this.secondaryGroups = Optional.of(triggerSetList);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getDeleted() {
        return (builder.hasDeleted()) ? Optional.of(builder.getDeleted()) : Optional.<Boolean>absent();
    }

    public void setDeleted(Boolean deleted) {
        if (deleted != null) builder.setDeleted(deleted);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getArchived() {
        return (builder.hasArchived()) ? Optional.of(builder.getArchived()) : Optional.<Boolean>absent();
    }

    public void setArchived(Boolean archived) {
        if (archived != null) builder.setArchived(archived);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getPinned() {
        return (builder.hasPinned()) ? Optional.of(builder.getPinned()) : Optional.<Boolean>absent();
    }

    public void setPinned(Boolean pinned) {
        if (pinned != null) builder.setPinned(pinned);
    }

    public Optional<Boolean> getEnabled() {
        return (builder.hasEnabled()) ? Optional.of(builder.getEnabled()) : Optional.<Boolean>absent();
    }

    public void setEnabled(Boolean enabled) {
        if (enabled != null) builder.setEnabled(enabled);
    }

    @JsonView(Views.BasicView.class)
    public List<List<SegmentDefinition>> getStepGroups() {
        List<List<SegmentDefinition>> stepGroups = new ArrayList<>();

        // Each proto trigger set becomes one inner list in the same order, each entry converted
        // with createNegated. No validator data is attached here, unlike getStepGroupsWithDetails.
        for (ProtoMessages.TriggerSet triggerSet : builder.getStepGroupsList()) {
            List<SegmentDefinition> segmentDefinitionList;

            segmentDefinitionList = triggerSet.getEntriesList().stream()
                .map(SegmentDefinition::createNegated)
                .collect(Collectors.toList());
            stepGroups.add(segmentDefinitionList);
        }

        return stepGroups;
    }

    @JsonView(Views.BasicView.class)
    public void setStepGroups(List<List<SegmentDefinition>> dtoSegmentDefinitionStepGroups) {

        List<ProtoMessages.TriggerSet> stepGroups = new ArrayList<>();
        // Replaces every existing step group: each inner list becomes one TriggerSet, in order. A
        // null outer list throws in this loop, and an empty one clears all step groups.
        for (List<SegmentDefinition> segmentEntries : dtoSegmentDefinitionStepGroups) {
            ProtoMessages.TriggerSet.Builder triggerSetBuilder = ProtoMessages.TriggerSet.newBuilder();
            List<ProtoMessages.EnrollmentTrigger> buildList = segmentEntries
                .stream()
                .map(SegmentDefinition::build)
                .collect(Collectors.toList());
            triggerSetBuilder.clearEntries().addAllEntries(buildList);
            stepGroups.add(triggerSetBuilder.build());
        }

        builder.clearStepGroups().addAllStepGroups(stepGroups);
    }

    @JsonView(Views.BasicView.class)
    public List<List<SegmentDefinition>> getStepGroupsWithDetails() {
        List<List<SegmentDefinition>> definitionList = new ArrayList<>();
        // Reads the proto's stepGroupsWithDetails field, which is separate from stepGroups.
        List<ProtoMessages.TriggerSet> stepGroups = builder.getStepGroupsWithDetailsList();

        // Index loops are used because validator results are looked up by group index and entry
        // index.
        for (int sIdx=0; sIdx < stepGroups.size(); sIdx++) {
            ProtoMessages.TriggerSet stepGroup = stepGroups.get(sIdx);
            List<ProtoMessages.EnrollmentTrigger> stepGroupEntries = stepGroup.getEntriesList();
            List<SegmentDefinition> segmentDefinitionList = new ArrayList<>();

            for (int fIdx=0; fIdx < stepGroupEntries.size(); fIdx++) {
                ProtoMessages.EnrollmentTrigger segmentEntry = stepGroupEntries.get(fIdx);
                Optional<Collection<WorkflowValidator.WorkflowError>> stepError = Optional.absent();
                Optional<Collection<WorkflowValidator.WorkflowWarning>> stepWarning = Optional.absent();
                Optional<Set<Integer>> dependencies = Optional.absent();

                // Unlike the other readers, this guards stepDetails against null as well as
                // absent. Without validator data every entry gets absent errors, warnings and
                // dependencies.
                if (stepDetails != null && stepDetails.isPresent()) {
                    stepError = stepDetails.get().getIndexedErrors(sIdx, fIdx);
                    // In a group of three entries, entry 0 carries the group's warnings and
                    // dependencies, while entries 1 and 2 get only their own errors.
                    if (fIdx == 0) { // all warnings and dependencies applied to step group
                        stepWarning = stepDetails.get().getWarningsForKey(sIdx);
                        dependencies = stepDetails.get().getDependencies(sIdx);
                    }
                }

                segmentDefinitionList.add(SegmentDefinition.create(segmentEntry, stepError, stepWarning, dependencies));
            }

            definitionList.add(segmentDefinitionList);
        }

        return definitionList;
    }

    /**
     * Writes the proto's stepGroupsCollected field and replaces all of its groups, using the same
     * per-entry conversion as setStepGroups.
     */
    public void setStepGroupsCollected(List<List<SegmentDefinition>> dtoSegmentDefinitionStepGroups) {
        List<ProtoMessages.TriggerSet> stepGroups = new ArrayList<>();
        for (List<SegmentDefinition> segmentEntries : dtoSegmentDefinitionStepGroups) {
            ProtoMessages.TriggerSet.Builder triggerSetBuilder = ProtoMessages.TriggerSet.newBuilder();
            List<ProtoMessages.EnrollmentTrigger> buildList = segmentEntries
                .stream()
                .map(SegmentDefinition::build)
                .collect(GuavaCollectors.toImmutableList());
            triggerSetBuilder.clearEntries().addAllEntries(buildList);
            stepGroups.add(triggerSetBuilder.build());
        }

        builder.clearStepGroupsCollected().addAllStepGroupsCollected(stepGroups);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getRequireApproval() {
        return (builder.hasRequireApproval()) ? Optional.of(builder.getRequireApproval()) : Optional.<Boolean>absent();
    }

    public void setRequireApproval(Boolean approval) {
        if (approval != null) builder.setRequireApproval(approval);
    }

    @JsonView(Views.BasicView.class)
    public Optional<ProtoMessages.StatusFilterProto> getTrigger() {
        return (builder.hasTrigger()) ? Optional.of(builder.getTrigger()) : Optional.<ProtoMessages.StatusFilterProto>absent();
    }

    public void setTrigger(ProtoMessages.StatusFilterProto trigger) {
        if (trigger != null)
            builder.setTrigger(trigger);
    }

    @JsonView(Views.BasicView.class)
    public Optional<ProtoMessages.SecondaryFilterProto> getAudience() {
        return (builder.hasAudience()) ? Optional.of(builder.getAudience()) : Optional.<ProtoMessages.SecondaryFilterProto>absent();
    }

    public void setAudience(ProtoMessages.SecondaryFilterProto audience) {
        if (audience != null) builder.setAudience(audience);
    }

    @JsonView(Views.BasicView.class)
    public Optional<List<Integer>> getAssignedOwnerIds() {
        // Returns the ids of the assignedOwners message whenever that message is set, even if the
        // list is empty.
        return (builder.hasAssignedOwners()) ? Optional.of(builder.getAssignedOwners().getIdsList()) : Optional.<List<Integer>>absent();
    }

    public void setAssignedOwnerIds(List<Integer> ownerIds) {
        // Replaces the whole assignedOwners message with one holding only these ids, so a
        // max-enrollments value merged in earlier is lost. Calling setMaxEnrollments afterwards
        // keeps both values, because that setter merges.
        if (ownerIds != null) builder.setAssignedOwners(ProtoMessages.OwnerIdsProto.newBuilder().addAllIds(ownerIds));
    }

    @JsonView(Views.BasicView.class)
    public Optional<Integer> getMaxEnrollments() {
        // Read through WorkflowSteps helpers on the builder rather than a direct field check.
        return WorkflowSteps.hasGoalList(builder) ? Optional.of(WorkflowSteps.getGoalListId(builder)) : Optional.<Integer>absent();
    }

    public void setMaxEnrollments(Integer maxEnrollments) {
        // Merges a message carrying only maxEnrollments into assignedOwners. This keeps any ids
        // already there and creates the message if it was unset.
        if (maxEnrollments != null) builder.mergeAssignedOwners(ProtoMessages.OwnerIdsProto.newBuilder().setMaxEnrollments(maxEnrollments).build());
    }

    @JsonView(Views.AdminView.class)
    public Optional<Integer> getPriority() {
        return (builder.hasPriority()) ? Optional.of(builder.getPriority()) : Optional.<Integer>absent();
    }

    public void setPriority(Integer priority) {
        if (priority != null) builder.setPriority(priority);
    }

    @JsonView(Views.AdminView.class)
    public Optional<Integer> getDelay() {
        return (builder.hasDelay()) ? Optional.of(builder.getDelay()) : Optional.<Integer>absent();
    }

    public void setDelay(Integer delay) {
        if (delay != null) builder.setDelay(delay);
    }

    public Optional<ProtoMessages.WorkflowContextProto> getType() {
        return (builder.hasType()) ? Optional.of(builder.getType()) : Optional.<ProtoMessages.WorkflowContextProto>absent();
    }

    public void setType(ProtoMessages.WorkflowContextProto type) {
        if (type != null) builder.setType(type);
    }

    @JsonView(Views.BasicView.class)
    public Optional<StepActionConfig> getSettings() {
        // Settings are hidden for DRIP_DELAY workflows even when the proto has them. Otherwise
        // they are converted together with stepDetails.
        if (builder.hasSettings() && builder.getType() != ProtoMessages.WorkflowContextProto.DRIP_DELAY) {
            return Optional.of(StepActionConfig.fromProto(builder.getSettings(), stepDetails));
        } else {
            return Optional.<StepActionConfig>absent();
        }
    }

    public void setSettings(StepActionConfig actionSettings) {
        // Stores the proto form produced by buildProto, replacing any earlier settings.
        if (actionSettings != null) builder.setSettings(actionSettings.buildProto());
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getSendNotifications() {
        return (builder.hasSendNotifications()) ? Optional.of(builder.getSendNotifications()) : Optional.<Boolean>absent();
    }

    public void setSendNotifications(Boolean notify) {
        if (notify != null) builder.setSendNotifications(notify);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getAllowOverlap() {
        return (builder.hasAllowOverlap()) ? Optional.of(builder.getAllowOverlap()) : Optional.<Boolean>absent();
    }

    public void setAllowOverlap(Boolean allowOverlap) {
        if (allowOverlap != null) builder.setAllowOverlap(allowOverlap);
    }

    @JsonView(Views.BasicView.class)
    public Optional<ProtoMessages.ScheduleProto> getSchedule() {
        return (builder.hasSchedule()) ? Optional.of(builder.getSchedule()) : Optional.<ProtoMessages.ScheduleProto>absent();
    }

    public void setSchedule(ProtoMessages.ScheduleProto schedule) {
        if (schedule != null) builder.setSchedule(schedule);
    }

    @JsonView(Views.BasicView.class)
    public Optional<String> getDescription() {
        return (builder.hasDescription()) ? Optional.of(builder.getDescription()) : Optional.<String>absent();
    }

    public void setDescription(String description) {
        if (description != null) builder.setDescription(description);
    }

    @JsonView(Views.BasicView.class)
    public Optional<String> getAuthor() {
        return (builder.hasAuthor()) ? Optional.of(builder.getAuthor()) : Optional.<String>absent();
    }

    public void setAuthor(String author) {
        if (author != null) builder.setAuthor(author);
    }

    public Optional<Integer> getVersion() {
        return (builder.hasVersion()) ? Optional.of(builder.getVersion()) : Optional.<Integer>absent();
    }

    public void setVersion(Integer version) {
        if (version != null) builder.setVersion(version);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Integer> getCurrentStep() {
        // The step is reported only while primary groups are present. A DTO from fromBuilder with
        // currentStep set still returns absent until primary groups are set.
        return (builder.hasCurrentStep() && primaryGroups.isPresent()) ? Optional.of(builder.getCurrentStep()) : Optional.<Integer>absent();
    }

    public void setCurrentStep(Integer currentStep) {
        if (currentStep != null) builder.setCurrentStep(currentStep);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getActive() {
        // Unlike the other flags, an unset active field reads as false and never as absent, so the
        // JSON always carries it.
        return (builder.hasActive()) ? Optional.of(builder.getActive()) : Optional.of(false);
    }

    public void setActive(Boolean active) {
        if (active != null) builder.setActive(active);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getLocked() {
        return (builder.hasLocked()) ? Optional.of(builder.getLocked()) : Optional.<Boolean>absent();
    }

    public void setLocked(Boolean locked) {
        if (locked != null) builder.setLocked(locked);
    }

    @JsonView(Views.BasicView.class)
    public Optional<Boolean> getStarred() {
        return (builder.hasStarred()) ? Optional.of(builder.getStarred()) : Optional.<Boolean>absent();
    }

    public void setStarred(Boolean starred) {
        if (starred != null) builder.setStarred(starred);
    }

    @JsonIgnore
    public Optional<ListCounts> getOwnerInfo() {
        return ownerInfo;
    }

    @JsonProperty("metaData")
    @JsonView(Views.BasicView.class)
    public Optional<WorkflowStatus> getMetaData() {
        // Built only when goal meta exists. It combines that meta with the owner counts, the
        // succeeded count from the proto stats and the list ids converted from those stats. A DTO
        // without meta writes no metaData.
        return meta.isPresent() ? Optional.of(WorkflowStatus.of(meta.get(), ownerInfo, builder.getStats().getSucceeded(), WorkflowListIds.toMessage(builder.getStats()))) : Optional.<WorkflowStatus>absent();
    }

    @JsonProperty("metaData")
    private void setMetaData(WorkflowStatus metaData) {
        // Null metadata changes nothing. Otherwise list ids are copied into the proto only when
        // present, and ownerInfo is replaced as given. Meta is replaced by a StepGoalSet with no
        // goals and only the triggered-by workflow ids, dropping earlier goal data.
        if (metaData == null) return;
        if (metaData.getContactListIds().isPresent()) {
            builder.setContactListIds(WorkflowListIds.fromMessage(metaData.getContactListIds().get()));
        }
        this.ownerInfo = metaData.getContactListCounts();
        this.meta = Optional.of(new StepGoalSet(Collections.emptyList(), metaData.getTriggeredByWorkflowIds()));
    }

    @JsonView(Views.BasicView.class)
    public Optional<List<WorkflowValidator.WorkflowError>> getStepNotes() {
        // Returns only the validator's extra errors. It is absent when there is no validator or
        // when no extra errors exist; stepDetails must be non-null here.
        if (stepDetails.isPresent() && stepDetails.get().hasExtraErrors()) {
            return Optional.of(stepDetails.get().getExtraErrors());
        } else {
            return Optional.<List<WorkflowValidator.WorkflowError>>absent();
        }
    }

    @JsonView(Views.BasicView.class)
    public Optional<List<WorkflowValidator.WorkflowWarning>> getStepAlerts() {
        // Returns the validator's workflow-level warnings, or absent when there are none or no
        // validator was given.
        if (stepDetails.isPresent() && stepDetails.get().hasWarnings()) {
            return Optional.of(stepDetails.get().getWarnings());
        } else {
            return Optional.<List<WorkflowValidator.WorkflowWarning>>absent();
        }
    }

    @JsonView(Views.ExtendedView.class)
    public Optional<Map<ContactType, Integer>> getEnrollmentCounts() {
        // Absent unless enrollment counts were given at construction.
        return Optional.fromNullable(countsByKey);
    }

    @JsonView(Views.ExtendedView.class)
    public Optional<Map<String, Object>> getStatistics() {
        // Steps are copied from the proto actions on every call (the actions already are the proto
        // form; the JSON mapper writes them). The returned map is immutable and always present.
        List<?> steps = builder.getActionsList().stream().collect(GuavaCollectors.toImmutableList());
        // Enrolled and active are read from the proto stats, which give zero when stats were never
        // set.
        return Optional.of(ImmutableMap.<String, Object>of("enrolled", builder.getStats().getEnrolled(), "active", builder.getStats().getActive(), "steps", steps));
    }

    private void applyStatistics(Map<String, Object> stats) {
        ProtoMessages.WorkflowStats.Builder statsBuilder = builder.getStats().toBuilder();
        if (stats.containsKey("enrolled")) {
            statsBuilder.setEnrolled((Integer) stats.get("enrolled"));
        }
        if (stats.containsKey("active")) {
            statsBuilder.setActive((Integer) stats.get("active"));
        }
        builder.setStats(statsBuilder);
    }

    @JsonView(Views.ExtendedView.class)
    public Optional<WorkflowContactCounts> getTemplate(){
        // Present only when withTagsAndTemplate received a non-null template.
        return this.template;
    }

    ///////////////// MISC OPERATIONS ///////////////////

    public ProtoMessages.Workflow.Builder copyBuilder() {
        // The clone is independent: changes to it do not reach this DTO, and later changes to the
        // DTO do not reach it.
        return builder.clone();
    }

    @JsonIgnore
    public List<Pair2<Integer, List<ContactProtos.ContactProperty.PropertyValue>>> getActionEntries() {
        // Works on the list stored by setActions, not on the proto actions, so it sees only
        // actions received through JSON.
        return ActionGroupBuilder.collectBranchFilters(actions);
    }
    
    @JsonIgnore
    public Optional<TriggerSetList> getPrimaryGroupsOptional() {
        // Falls back to absent if the field holds null, as happens when a null Optional reaches
        // the constructor.
        if (primaryGroups != null) {
            return primaryGroups;
        } else {
            return Optional.<TriggerSetList>absent();
        }
    }

    @JsonIgnore
    public Optional<TriggerSetList> getSecondaryGroupsOptional() {
        // Returned as stored, without the null fallback that the primary-groups variant has.
        return secondaryGroups;
    }

    @JsonIgnore
    public boolean hasSecondaryGroups() {
        // True once a factory passed present groups or setSecondaryGroups has run, whatever its
        // argument.
        return secondaryGroups.isPresent();
    }
}
