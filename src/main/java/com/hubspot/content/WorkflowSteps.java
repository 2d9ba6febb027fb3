/*
 * Static helpers over a workflow's step tree, in which any step may hold a branch with a true and
 * a false list of steps, nested to any depth. Most methods recurse through both sides of each
 * branch to find, index, flatten, collect IDs from, normalize or dedupe steps. A step's position
 * is written as a path of comma-joined branch segments: getStepPath and findStepPath produce it,
 * and getStepsAtPath, groupStepsByPath and remapPaths read it. resolveStepRef ties these together,
 * locating an enrollment's step by ID and falling back to its stored path and list index.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.thirteen.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class WorkflowSteps {
  /**
   * A path segment is a branch ID, HYPHEN, then EMPTY_SUFFIX for the true side or FALSE_SUFFIX for
   * the false side; segments join with COMMA, and ACCEPT is the path of the top-level list.
   */
  private static final String ACCEPT = "";
  private static final String EMPTY_PREFIX = "";
  private static final String HYPHEN = "-";
  private static final String COMMA = ",";
  private static final String EMPTY_SUFFIX = "";
  private static final String FALSE_SUFFIX = "F";

  /**
   * True only when a recurrence with its type set is present and its frequency is YEARLY; every
   * other case returns false.
   */
  public static boolean isYearly(ProtoMessages.Workflow workflow) {
    if (workflow.hasRecurrence() && workflow.getRecurrence().hasType()) {
      final ProtoMessages.Recurrence.Frequency frequency = workflow.getRecurrence().getFrequency();
      switch (frequency) {
        case YEARLY:
          return true;
        default:
          return false;
      }
    }
    return false;
  }

  public static boolean isAnchor(ProtoMessages.WorkflowOrBuilder workflow) {
    final ProtoMessages.WorkflowContextProto context = workflow.getAnchorType();
    return isAnchor(context);
  }

  /**
   * Only the property and static anchor kinds count; any other context value is not an anchor.
   */
  public static boolean isAnchor(ProtoMessages.WorkflowContextProto anchorType) {
    return anchorType == ProtoMessages.WorkflowContextProto.PROPERTY_ANCHOR ||
        anchorType == ProtoMessages.WorkflowContextProto.STATIC_ANCHOR;
  }

  /**
   * Get the zero-based index of a Step in a Workflow, taking branching logic into account. Steps
   * nested within a branch are assigned an index within their parent branch.
   */
  public static int getStepIndex(ProtoMessages.Workflow workflow, ProtoMessages.EntityRef step) {
    final Optional<Integer> maybeIndex = findStepIndex(workflow.getStepsList(), step);
    if (maybeIndex.isPresent()) {
      return maybeIndex.get();
    } else {
      // Reached when no step at any nesting depth has the step's ID.
      throw new IllegalArgumentException(String.format("Step with ID %d not found on workflow %d",
          step.getId(), workflow.getId()));
    }
  }

  /**
   * Depth-first search by ID: a list is checked position by position, and each branching step's
   * true side is searched before its false side, so the first match wins. The index is relative to
   * the list holding the match: for [A, B{true: [C, D]}], D gives 1, not 3.
   */
  private static Optional<Integer> findStepIndex(List<ProtoMessages.EntityRef> stepList,
                                                 ProtoMessages.EntityRef step) {
    for (int i = 0; i < stepList.size(); i++) {
      final ProtoMessages.EntityRef candidate = stepList.get(i);
      if (candidate.getId() == step.getId()) {
        return Optional.of(i);
      } else if (candidate.hasBranch()) {
        final Optional<Integer> trueSide = findStepIndex(candidate.getBranch().getTrueStepsList(), step);
        if (trueSide.isPresent()) {
          return trueSide;
        }
        final Optional<Integer> falseSide = findStepIndex(candidate.getBranch().getFalseStepsList(), step);
        if (falseSide.isPresent()) {
          return falseSide;
        }
      }
    }
    return Optional.absent();
  }

  /**
   * Keeps the input order and drops workflows whose ID is not in the set; duplicates in the input
   * stay.
   */
  public static List<ProtoMessages.Workflow> filterWorkflowsById(List<ProtoMessages.Workflow> allWorkflows, Set<Integer> ids) {
    final List<ProtoMessages.Workflow> filtered = Lists.newArrayList();
    for (ProtoMessages.Workflow workflow : allWorkflows) {
      if (ids.contains(workflow.getId())) {
        filtered.add(workflow);
      }
    }
    return filtered;
  }

  public static boolean hasGoalListChanged(ProtoMessages.Workflow workflow, ProtoMessages.Workflow otherWorkflow) {
    // Compares the whole goal list message, not only its first ID; when this workflow has no
    // usable goal list the answer is false even if the other one has one.
    return hasGoalList(workflow) && !workflow.getGoalList().equals(otherWorkflow.getGoalList());
  }

  public static boolean goalListRemoved(ProtoMessages.Workflow workflow, ProtoMessages.Workflow otherWorkflow) {
    // True only when this workflow has a usable goal list and the other does not.
    return hasGoalList(workflow) && !hasGoalList(otherWorkflow);
  }

  public static boolean hasGoalList(ProtoMessages.WorkflowOrBuilder workflow) {
    // A goal list is usable only if present, non-empty and its first ID is positive; further IDs
    // are ignored here and in getGoalListId.
    return workflow.hasGoalList() && workflow.getGoalList().getListIdCount() > 0
        && workflow.getGoalList().getListId(0) > 0;
  }

  public static int getGoalListId(ProtoMessages.WorkflowOrBuilder workflow) {
    // Throws IllegalStateException when the workflow has no usable goal list, so callers check
    // hasGoalList first when that can happen.
    Preconditions.checkState(hasGoalList(workflow), "Error retrieving goal list ID from a workflow without a goal list");

    return workflow.getGoalList().getListId(0);
  }

  /**
   * Index all steps, including those nested within branches, by their ID.
   */
  public static Map<Integer, ProtoMessages.EntityRef> indexStepsById(List<ProtoMessages.EntityRef> steps) {
    // Each step is put before its nested steps, so when IDs repeat, the one visited last in this
    // order (step, its true side, its false side, then the next sibling) is kept.
    Map<Integer, ProtoMessages.EntityRef> results = Maps.newHashMap();

    for (ProtoMessages.EntityRef action : steps) {
      results.put(action.getId(), action);

      if (action.hasBranch()) {
        results.putAll(indexStepsById(action.getBranch().getTrueStepsList()));
        results.putAll(indexStepsById(action.getBranch().getFalseStepsList()));
      }
    }
    return results;
  }

  public static Set<Integer> collectSubListIds(List<ProtoMessages.EntityRef> steps) {
    // A linked set keeps first-seen order and drops repeated branch IDs.
    Set<Integer> subListIds = Sets.newLinkedHashSet();
    for (ProtoMessages.EntityRef action : steps) {
      if (action.hasBranch()) {
        final ProtoMessages.BranchProto branch = action.getBranch();
        // Unset, zero or negative branch IDs are skipped, but the branch's sides are still
        // searched.
        if (branch.hasBranchId() && branch.getBranchId() > 0) {
          subListIds.add(branch.getBranchId());
        }
        subListIds.addAll(collectSubListIds(branch.getTrueStepsList()));
        subListIds.addAll(collectSubListIds(branch.getFalseStepsList()));
      }
    }
    return subListIds;
  }

  /**
   * @return The path to the given step, e.g. "14-,13-"
   * @throws IllegalArgumentException if Step is not present on Workflow
   */
  public static String getStepPath(ProtoMessages.Workflow workflow, ProtoMessages.EntityRef step) {
    // Unlike findStepPath, a missing step throws instead of returning absent.
    final Optional<String> maybePath = findStepPathIn(step.getId(), ACCEPT, workflow.getStepsList());
    if (maybePath.isPresent()) {
      return maybePath.get();
    } else {
      throw new IllegalArgumentException(String.format("Step with ID %d not found on workflow %d",
          step.getId(), workflow.getId()));
    }
  }

  public static Optional<String> findStepPath(ProtoMessages.Workflow workflow, int stepId) {
    return findStepPathIn(stepId, ACCEPT, workflow.getStepsList());
  }

  /**
   * Recursively search for a given stepId in a Workflow, returning the path if it is found.
   */
  private static Optional<String> findStepPathIn(int stepId, String currentPath,
                                                 List<ProtoMessages.EntityRef> steps) {
    // A match in the list returns currentPath unchanged, so a top-level step yields ACCEPT. Trace
    // for a step in branch 13's true side, nested in branch 14's false side: the branch-14 level
    // searches with 14-F, the branch-13 call receives 13- and returns it, the branch-14 level
    // joins them to 14-F,13-, and the top level adds nothing before it.
    for (ProtoMessages.EntityRef step : steps) {
      if (step.getId() == stepId) {
        return Optional.of(currentPath);
      } else if (step.hasBranch()) {
        final ProtoMessages.BranchProto branch = step.getBranch();
        final int branchId = branch.getBranchId();

        // The child call starts with only its own segment as currentPath; the caller's path is
        // prepended afterwards by joinPaths.
        final Optional<String> truePath = findStepPathIn(stepId,
            formatPathSegment(branchId, EMPTY_SUFFIX), branch.getTrueStepsList());
        if (truePath.isPresent()) {
          return joinPaths(currentPath, truePath.get());
        }

        final Optional<String> falsePath = findStepPathIn(stepId,
            formatPathSegment(branchId, FALSE_SUFFIX), branch.getFalseStepsList());
        if (falsePath.isPresent()) {
          return joinPaths(currentPath, falsePath.get());
        }
      }
    }
    return Optional.absent();
  }

  private static String formatPathSegment(int branchId, String suffix) {
    return String.valueOf(branchId) + HYPHEN + suffix;
  }

  private static Optional<String> joinPaths(String root, String child) {
    // No separator follows an empty root, so a path starting at the top level has no leading
    // comma.
    final String separator = root.length() > 0 ? COMMA : EMPTY_PREFIX;
    return Optional.of(root + separator + child);
  }

  /**
   * Split a path into a list of its components.
   */
  public static List<String> splitPath(String path) {
    // Returns a mutable list, which resolveSteps needs because it removes segments; empty pieces
    // are kept, so an empty path gives one empty segment.
    return Lists.newArrayList(Splitter.on(COMMA).split(path));
  }

  /**
   * Get the steps at a given path. In the case of the base path, that is the list of top-level steps; for all other
   * paths, it is one of the true/false branches.
   */
  public static Optional<List<ProtoMessages.EntityRef>> getStepsAtPath(ProtoMessages.Workflow workflow, String path) {
    // Blank paths (null, empty or whitespace) stand for the top-level list.
    if (StringUtils.isBlank(path)) {
      return Optional.of(workflow.getStepsList());
    }

    final List<String> pathSegments = splitPath(path);
    // A path that does not resolve gives absent, since resolveSteps signals that with null.
    return Optional.fromNullable(resolveSteps(workflow.getStepsList(), pathSegments));
  }

  /**
   * Consumes pathSegments from the front, one level per call, so the caller's list is changed and
   * must be mutable.
   */
  private static List<ProtoMessages.EntityRef> resolveSteps(List<ProtoMessages.EntityRef> steps,
                                                                List<String> pathSegments) {
    if (0 == pathSegments.size()) {
      return steps;
    }

    String segment = pathSegments.remove(0);
    // Limit -1 keeps the trailing empty piece, so a true-side segment such as 14- splits into 14
    // and an empty side; a segment without a hyphen fails on elements[1], and a non-numeric ID
    // throws NumberFormatException.
    String[] elements = segment.split(HYPHEN, -1);
    int branchId = Integer.parseInt(elements[0]);
    String side = elements[1];

    final int base = steps.size() - 1; // Only the last branching step in the list is considered
    // Scanning backwards, non-branching steps are skipped; the first branching step met must carry
    // the wanted branch ID, and if it does not, the loop stops and null is returned, so earlier
    // branches are never matched.
    for (int i = base; i >= 0; i--) {
      final ProtoMessages.EntityRef step = steps.get(i);
      if (!step.hasBranch()) {
        continue;
      }
      final ProtoMessages.BranchProto branch = step.getBranch();
      if (branch.getBranchId() == branchId) {
        final List<ProtoMessages.EntityRef> next;
        // Only EMPTY_SUFFIX selects the true side; F or any other side text selects the false
        // side.
        if (side.equals(EMPTY_SUFFIX)) {
          next = branch.getTrueStepsList();
        } else {
          next = branch.getFalseStepsList();
        }
        return resolveSteps(next, pathSegments);
      } else {
        break;
      }
    }
    // Null also results when segments remain but the list holds no branching step.
    return null;
  }

  /**
   * Concatenates the top-level steps with the steps of each branch side along the path, outermost
   * first; absent when any segment fails to resolve.
   */
  public static Optional<List<ProtoMessages.EntityRef>> getStepsFlattened(ProtoMessages.Workflow workflow, String path) {
    if (StringUtils.isBlank(path)) {
      return Optional.of(workflow.getStepsList());
    }

    final Optional<Map<String, List<ProtoMessages.EntityRef>>> maybeBranches = groupStepsByPath(workflow, path);

    final List<ProtoMessages.EntityRef> flattened = new ArrayList<>();
    if (maybeBranches.isPresent()) {
      final Map<String, List<ProtoMessages.EntityRef>> branches = maybeBranches.get();
      List<String> orderedPaths = new ArrayList<>(branches.keySet());
      // Each key extends the previous one (ACCEPT, then 14-, then 14-, 13-F), so lexicographic
      // order puts the outermost level first.
      Collections.sort(orderedPaths);

      for (String branchPath : orderedPaths) {
        flattened.addAll(branches.get(branchPath));
      }
      return Optional.of(flattened);
    } else {
      return Optional.absent();
    }
  }

  /**
   * Only anchor workflows are normalized; other builders are left unchanged. Changes go through
   * the nested builders, so they land in workflowBuilder.
   */
  public static void normalizeWorkflowBuilder(ProtoMessages.Workflow.Builder workflowBuilder) {
    if (WorkflowSteps.isAnchor(workflowBuilder)) {
      normalizeSteps(workflowBuilder.getStepsBuilderList(), Optional.absent());
    }
  }

  public static void normalizeSteps(List<ProtoMessages.EntityRef.Builder> steps,
                                    Optional<ProtoMessages.EntityRef.Builder> parentStep) {
    // Ensure every step has metadata with its defaults filled in
    for (ProtoMessages.EntityRef.Builder stepBuilder : steps) {
      // A nested step without metadata copies its parent's metadata and kind. The parent was
      // normalized earlier in its own loop before recursing, so the copy already has mode and name
      // filled.
      if (!stepBuilder.hasMetadata()) {
        if (parentStep.isPresent()) {
          stepBuilder.setMetadata(parentStep.get().getMetadata());
          stepBuilder.setKind(parentStep.get().getKind());
        } else {
          // Top-level steps without metadata get fresh defaults.
          stepBuilder.setMetadata(buildDefaults(ProtoMessages.Metadata.newBuilder()));
        }
      } else {
        // Existing metadata keeps its values; only an unset mode or name is filled.
        stepBuilder.setMetadata(buildDefaults(stepBuilder.getMetadataBuilder()));
      }
      if (stepBuilder.hasBranch()) {
        final ProtoMessages.BranchProto.Builder branchBuilder = stepBuilder.getBranchBuilder();
        // The current step becomes the parent for both sides, so inheritance passes down level by
        // level.
        normalizeSteps(branchBuilder.getTrueStepsBuilderList(), Optional.of(stepBuilder));
        normalizeSteps(branchBuilder.getFalseStepsBuilderList(), Optional.of(stepBuilder));
      }
    }
  }

  /**
   * Fills an unset mode with ON and an unset name with an empty string, changing the given builder
   * as well as returning the built message.
   */
  public static ProtoMessages.Metadata buildDefaults(ProtoMessages.Metadata.Builder metadataBuilder) {
    if (!metadataBuilder.hasMode()) {
      metadataBuilder.setMode(ProtoMessages.Metadata.Mode.ON);
    }
    if (!metadataBuilder.hasName()) {
      metadataBuilder.setName("");
    }
    return metadataBuilder.build();
  }

  /**
   * Union of the stats counter IDs and the IDs referenced by branches and goals.
   */
  public static Set<Integer> collectAllIds(ProtoMessages.Workflow workflow) {
    final Set<Integer> allIds = new HashSet<>();
    allIds.addAll(collectCounterIds(workflow));
    allIds.addAll(collectReferencedIds(workflow));
    return allIds;
  }

  /**
   * Gathers positive branch IDs from the whole tree, the primary goal ID when set, and the first
   * goal list ID when usable.
   */
  public static Set<Integer> collectReferencedIds(ProtoMessages.Workflow workflow) {
    final Set<Integer> references = new HashSet<>();
    references.addAll(collectSubListIds(workflow.getStepsList()));
    if (workflow.hasPrimaryGoalId()) {
      references.add(workflow.getPrimaryGoalId());
    }
    if (hasGoalList(workflow)) {
      references.add(getGoalListId(workflow));
    }
    return references;
  }

  /**
   * Enrolled, completed and succeeded are added whether or not set, so an unset one adds its
   * default value; active is added only when set. Equal values collapse in the set.
   */
  public static Set<Integer> collectCounterIds(ProtoMessages.Workflow workflow) {
    final ProtoMessages.WorkflowStats stats = workflow.getStats();
    final Set<Integer> workflowCounterIds = new HashSet<>();
    workflowCounterIds.add(stats.getEnrolled());
    workflowCounterIds.add(stats.getCompleted());
    workflowCounterIds.add(stats.getSucceeded());
    if (stats.hasActive()) {
      workflowCounterIds.add(stats.getActive());
    }
    return workflowCounterIds;
  }

  /**
   * Rewrites the branch ID in each segment through idMap and keeps the side: for 14-,13-F with
   * 14→20 and 13→21 the result is 20-,21-F.
   */
  public static String remapPaths(String path, Map<Integer, Integer> idMap) {
    final StringBuilder remapped = new StringBuilder();
    final String[] segments = path.split(COMMA);
    for (int i = 0; i < segments.length; i++) {
      final String segment = segments[i];
      final List<String> elements = Lists.newArrayList(segment.split(HYPHEN, -1));
      // Segments that do not split into exactly two parts are left out of the result.
      if (elements.size() == 2) {
        final int oldListId = Integer.valueOf(elements.get(0));
        final Integer newListId = idMap.get(oldListId);
        // Every branch ID in the path must be in the map; a missing one throws
        // IllegalArgumentException.
        if (newListId == null) {
          throw new IllegalArgumentException("Missing original list ID from old/new mapping: " + oldListId);
        }
        if (i > 0) {
          remapped.append(COMMA);
        }
        remapped.append(newListId).append(HYPHEN).append(elements.get(1));
      }
    }
    return remapped.toString();
  }

  /**
   * Maps each requested ID found in a workflow's links or associations to a wrapper of that
   * workflow. All IDs of one workflow share one wrapper, and an ID found in several workflows
   * keeps the last one in list order.
   */
  public static Map<Long, EmailCampaignWorkflow> indexWorkflowsByIds(List<Long> idToFind,
                                                                      List<ProtoMessages.Workflow> workflows) {
    final Map<Long, EmailCampaignWorkflow> workflowByEmailIds = new HashMap<>();
    for (ProtoMessages.Workflow workflow : workflows) {
      final Set<Long> matchingIds = collectMatchingIds(idToFind, workflow.getStepsList());
      if (!matchingIds.isEmpty()) {
        final EmailCampaignWorkflow emailWorkflow = new EmailCampaignWorkflow(workflow);
        for (Long emailId : matchingIds) {
          workflowByEmailIds.put(emailId, emailWorkflow);
        }
      }
    }
    return workflowByEmailIds;
  }

  /**
   * Recursively search tree for link/association IDs that match those in the provided set.
   */
  private static Set<Long> collectMatchingIds(List<Long> idsToFind, List<ProtoMessages.EntityRef> steps) {
    final Set<Long> matchingIds = new HashSet<>();
    for (ProtoMessages.EntityRef step : steps) {
      for (ProtoMessages.Link link : step.getLinksList()) {
        // Only set long IDs are compared; idsToFind is a List, so each check scans it linearly.
        if (link.hasLongId() && idsToFind.contains(link.getLongId())) {
          matchingIds.add(link.getLongId());
        }
      }
      for (ProtoMessages.Association association : step.getAssociationsList()) {
        if (association.hasLongId() && idsToFind.contains(association.getLongId())) {
          matchingIds.add(association.getLongId());
        }
      }
      if (step.hasBranch()) {
        matchingIds.addAll(collectMatchingIds(idsToFind, step.getBranch().getTrueStepsList()));
        matchingIds.addAll(collectMatchingIds(idsToFind, step.getBranch().getFalseStepsList()));
      }
    }
    return matchingIds;
  }

  /**
   * Keyed by workflow ID; a workflow is included when any step at any depth links to, or is
   * associated with, one of the given IDs.
   */
  public static Map<Integer, String> mapWorkflowNamesById(List<Long> linkedEmailIds, List<ProtoMessages.Workflow> workflows) {
    final Map<Integer, String> workflowNameById = new HashMap<>();
    for (ProtoMessages.Workflow workflow : workflows) {
      if (containsAnyId(linkedEmailIds, workflow.getStepsList())) {
        workflowNameById.put(workflow.getId(), workflow.getName());
      }
    }
    return workflowNameById;
  }

  public static List<EmailCampaignWorkflow> filterWorkflowsByIds(List<Long> linkedEmailIds,
                                                                 List<ProtoMessages.Workflow> workflows) {
    final List<EmailCampaignWorkflow> filtered = new ArrayList<>();
    for (ProtoMessages.Workflow workflow : workflows) {
      // Same match rule as mapWorkflowNamesById, keeping workflow order and wrapping each match.
      if (containsAnyId(linkedEmailIds, workflow.getStepsList())) {
        filtered.add(new EmailCampaignWorkflow(workflow));
      }
    }
    return filtered;
  }

  /**
   * Returns at the first hit; links are checked before associations, and a step's true side before
   * its false side.
   */
  private static boolean containsAnyId(List<Long> linkedEmailIds, List<ProtoMessages.EntityRef> steps) {
    for (ProtoMessages.EntityRef step : steps) {
      for (ProtoMessages.Link link : step.getLinksList()) {
        if (link.hasLongId() && linkedEmailIds.contains(link.getLongId())) {
          return true;
        }
      }
      for (ProtoMessages.Association association : step.getAssociationsList()) {
        if (association.hasLongId() && linkedEmailIds.contains(association.getLongId())) {
          return true;
        }
      }
      if (step.hasBranch() && (containsAnyId(linkedEmailIds, step.getBranch().getTrueStepsList()) ||
          containsAnyId(linkedEmailIds, step.getBranch().getFalseStepsList()))) {
        return true;
      }
    }
    return false;
  }

  public static Set<Integer> differenceIds(List<ProtoMessages.EntityRef> currentSteps,
                                           List<ProtoMessages.EntityRef> updatedSteps) {
    // Branch IDs present in the current tree but not in the updated one, that is, branches the
    // update removes; Guava returns an unmodifiable view of the two freshly built sets.
    return Sets.difference(collectSubListIds(currentSteps), collectSubListIds(updatedSteps));
  }

  public static Optional<Integer> getStepOrdinal(ProtoMessages.Workflow workflow, int stepId) {
    // The first step in flattened order with this ID and an ordinal wins; a step with the ID but
    // no ordinal is passed over.
    final List<ProtoMessages.EntityRef> flattenedSteps = flattenSteps(workflow.getStepsList());
    for (ProtoMessages.EntityRef step : flattenedSteps) {
      if (step.getId() == stepId && step.hasOrdinal()) {
        return Optional.of(step.getOrdinal());
      }
    }
    return Optional.absent();
  }

  /**
   * Steps without an ID or an ordinal are skipped; if an ID repeats, the later one in flattened
   * order wins.
   */
  public static Map<Integer, Integer> mapStepOrdinals(List<ProtoMessages.EntityRef> steps) {
    final List<ProtoMessages.EntityRef> flattenedSteps = flattenSteps(steps);
    final Map<Integer, Integer> ordinalByStepId = new HashMap<>();
    for (ProtoMessages.EntityRef step : flattenedSteps) {
      if (step.hasId() && step.hasOrdinal()) {
        ordinalByStepId.put(step.getId(), step.getOrdinal());
      }
    }
    return ordinalByStepId;
  }

  /**
   * Resolves the path one segment at a time and records each level's steps. Keys are built with a
   * comma and a space between segments, so 14-,13-F yields the keys ACCEPT, 14- and 14-, 13-F;
   * these keys are not in the path format.
   */
  public static Optional<Map<String, List<ProtoMessages.EntityRef>>> groupStepsByPath(ProtoMessages.Workflow workflow,
                                                                                          String stepPath) {
    final Map<String, List<ProtoMessages.EntityRef>> branches = new HashMap<>();
    final List<String> segments = splitPath(stepPath);
    List<ProtoMessages.EntityRef> currentSteps = workflow.getStepsList();
    branches.put(ACCEPT, currentSteps);
    String currentPath = ACCEPT;
    for (String segment : segments) {
      final String nextPath = currentPath + segment;
      // Each segment is resolved against the previous level's list and wrapped in a new mutable
      // list, because resolveSteps removes from it.
      currentSteps = WorkflowSteps.resolveSteps(currentSteps, new ArrayList<>(Arrays.asList(segment)));
      if (currentSteps != null) {
        branches.put(nextPath, currentSteps);
        currentPath = nextPath + COMMA + " ";
      } else {
        // Any unresolved segment makes the whole grouping absent rather than partial.
        return Optional.absent();
      }
    }
    return Optional.of(branches);
  }

  public static List<ProtoMessages.EntityRef> getAllSteps(ProtoMessages.Workflow workflow) {
    return flattenSteps(workflow.getStepsList());
  }

  /**
   * A list's own steps come first, then each branching step's true subtree and then its false
   * subtree: for [A{true: [C], false: [D]}, B] the order is A, B, C, D.
   */
  private static List<ProtoMessages.EntityRef> flattenSteps(List<ProtoMessages.EntityRef> steps) {
    final List<ProtoMessages.EntityRef> allSteps = new ArrayList<>();
    allSteps.addAll(steps);
    for (ProtoMessages.EntityRef step : steps) {
      if (step.hasBranch()) {
        allSteps.addAll(flattenSteps(step.getBranch().getTrueStepsList()));
        allSteps.addAll(flattenSteps(step.getBranch().getFalseStepsList()));
      }
    }
    return allSteps;
  }

  public static Set<Integer> getLinkedIds(ProtoMessages.Workflow workflow) {
    return collectLinkedIds(workflow.getStepsList());
  }

  /**
   * Collects the target workflow IDs from every step's workflow references at any depth;
   * duplicates collapse.
   */
  private static Set<Integer> collectLinkedIds(List<ProtoMessages.EntityRef> steps) {
    final Set<Integer> linkedIds = new HashSet<>();
    for (ProtoMessages.EntityRef step : steps) {
      for (ProtoMessages.WorkflowRef workflowRef : step.getWorkflowRefsList()) {
        linkedIds.add(workflowRef.getWorkflowId());
      }
      if (step.hasBranch()) {
        linkedIds.addAll(collectLinkedIds(step.getBranch().getTrueStepsList()));
        linkedIds.addAll(collectLinkedIds(step.getBranch().getFalseStepsList()));
      }
    }
    return linkedIds;
  }

  /**
   * Remove duplicate subtrees from the Workflow tree. A step whose ID was already seen earlier in the tree is kept,
   * but its branch is cleared.
   */
  public static void dedupeSteps(ProtoMessages.Workflow.Builder workflowBuilder) {
    // Rebuilds the step list from the deduped copy; a new empty ID set means each call starts
    // fresh.
    final List<ProtoMessages.EntityRef> dedupedSteps = dedupeStepsRecursive(workflowBuilder.getStepsList(), new HashSet<>());
    workflowBuilder.clearSteps().addAllSteps(dedupedSteps);
  }

  private static List<ProtoMessages.EntityRef> dedupeStepsRecursive(List<ProtoMessages.EntityRef> steps,
                                                                        Set<Integer> ids) {
    final List<ProtoMessages.EntityRef> dedupedSteps = new ArrayList<>();
    for (ProtoMessages.EntityRef step : steps) {
      ProtoMessages.EntityRef compactedStep = step;
      if (ids.contains(step.getId())) {
        // A repeated step stays in place but loses its branch, so its subtree is not visited and
        // its nested IDs are not recorded.
        compactedStep = step.toBuilder().clearBranch().build();
      } else {
        ids.add(step.getId());
      }
      if (compactedStep.hasBranch()) {
        final ProtoMessages.BranchProto branch = compactedStep.getBranch();
        final List<ProtoMessages.EntityRef> dedupedTrue = dedupeStepsRecursive(branch.getTrueStepsList(), ids);
        final List<ProtoMessages.EntityRef> dedupedFalse = dedupeStepsRecursive(branch.getFalseStepsList(), ids);
        final ProtoMessages.BranchProto dedupedBranch = branch.toBuilder()
            .clearTrueSteps()
            .addAllTrueSteps(dedupedTrue)
            .clearFalseSteps()
            .addAllFalseSteps(dedupedFalse)
            .build();
        // The branch is rebuilt because messages are immutable; the deduped sides replace the
        // original ones.
        compactedStep = compactedStep.toBuilder().setBranch(dedupedBranch).build();
      }
      dedupedSteps.add(compactedStep);
    }
    return dedupedSteps;
  }

  public static void sortByOrder(List<? extends GeneratedMessageV3> actionProtos) {
    // Collections.sort is stable, so equal orders keep their relative position; Ints.compare
    // avoids the overflow that subtraction could cause.
    Collections.sort(actionProtos, (a, b) -> Ints.compare(getOrder(a), getOrder(b)));
  }

  private static int getOrder(GeneratedMessageV3 proto) {
    // Each message must have a field named base holding an ActionProto; that proto's order is the
    // sort key.
    return ((ProtoMessages.ActionProto) proto.getField(proto.getDescriptorForType().findFieldByName("base"))).getOrder();
  }

  public static List<GeneratedMessageV3> getRepeatedMessages(ProtoMessages.EntityRef step) {
    // getAllFields returns only fields that are set, so empty repeated fields do not appear.
    final Map<Descriptors.FieldDescriptor, Object> fieldsByDescriptor = step.getAllFields();
    final List<GeneratedMessageV3> messages = new ArrayList<>();
    for (Descriptors.FieldDescriptor fd : fieldsByDescriptor.keySet()) {
      if (fd.isRepeated() && !((List) step.getField(fd)).isEmpty()) {
        // Every element of each non-empty repeated field is added, so each must be a message with
        // a base field for the sort that follows.
        messages.addAll((List<GeneratedMessageV3>) step.getField(fd));
      }
    }
    sortByOrder(messages);
    return messages;
  }

  /**
   * Absent when the message has no set base field or its base has no type; the loop stops at the
   * base field.
   */
  public static Optional<ProtoMessages.ActionProto.ActionType> findBaseType(GeneratedMessageV3 message) {
    Optional<ProtoMessages.ActionProto.ActionType> baseType = Optional.absent();
    final Map<Descriptors.FieldDescriptor, Object> fields = message.getAllFields();
    for (Descriptors.FieldDescriptor fd : fields.keySet()) {
      if (!fd.getName().equals("base")) {
        continue;
      }
      final ProtoMessages.ActionProto base = (ProtoMessages.ActionProto) message.getField(fd);
      if (base.hasType()) {
        baseType = Optional.of(base.getType());
      }
      break;
    }
    return baseType;
  }

  public static void finalizeBuilder(ProtoMessages.Workflow.Builder builder) {
    builder.clearEnrollmentCounts();
    builder.clearStats();
    builder.clearAnchorIds();
    builder.clearGoalIds();
  }

  /**
   * First finds the step by ID anywhere in the tree; only when no step has that ID does it fall
   * back to the enrollment's stored list index and path.
   */
  public static Optional<StepReference> resolveStepRef(Enrollment2 enrollment, ProtoMessages.Workflow workflow) {
    final int currentStepId = enrollment.getStepId();
    final Optional<String> resolvedPath = findStepPath(workflow, currentStepId);
    final Optional<StepReference> resolved;

    if (resolvedPath.isPresent()) {
      // With the path found, the step is looked up in that path's list and its index is recomputed
      // from the tree.
      resolved = resolveStepAt(workflow, currentStepId, resolvedPath.get());
    } else {
      final int index = enrollment.getScheduledStepListIndex();
      final String path = enrollment.getStepPath();
      resolved = resolveByIndex(workflow, index, path);
    }
    return resolved;
  }

  private static Optional<StepReference> resolveStepAt(ProtoMessages.Workflow workflow, int stepId, String resolvedPath) {
    final Optional<ProtoMessages.EntityRef> maybeStep = WorkflowSteps.findStepWithId(workflow, stepId, resolvedPath);
    if (maybeStep.isPresent()) {
      // getStepIndex gives the index, within its own list, of the first step with this ID in
      // search order; it cannot throw here because the step was just found.
      final int realIndex = WorkflowSteps.getStepIndex(workflow, maybeStep.get());
      return Optional.of(new StepReference(maybeStep.get(), resolvedPath, realIndex));
    }
    return Optional.absent();
  }

  public static Optional<Integer> resolveStepIndex(ProtoMessages.Workflow workflow, int stepId, String resolvedPath) {
    final Optional<StepReference> maybeReference = resolveStepAt(workflow, stepId, resolvedPath);
    if (maybeReference.isPresent()) {
      return Optional.of(maybeReference.get().getStepIndex());
    } else {
      return Optional.absent();
    }
  }

  public static Optional<ProtoMessages.EntityRef> findStepWithId(ProtoMessages.Workflow workflow,
                                                                     int stepId,
                                                                     String path) {
    // Only the steps directly in the path's list are searched, not their branches.
    final Optional<List<ProtoMessages.EntityRef>> maybeSteps = WorkflowSteps.getStepsAtPath(workflow, path);
    if (maybeSteps.isPresent()) {
      return OptionalConverter.fromJavaOptional(maybeSteps.get().stream()
          .filter(step -> step.getId() == stepId)
          .findAny());
    }
    return Optional.absent();
  }

  /**
   * The third argument is a list index: the step at that position in the path's list is returned,
   * and the StepReference records the given path and index.
   */
  private static Optional<StepReference> resolveByIndex(ProtoMessages.Workflow workflow, int currentStepId, String path) {
    final Optional<List<ProtoMessages.EntityRef>> maybeSteps = WorkflowSteps.getStepsAtPath(workflow, path);
    if (maybeSteps.isPresent()) {
      final Optional<ProtoMessages.EntityRef> maybeStep = WorkflowSteps.getStepAt(maybeSteps.get(), currentStepId);
      if (maybeStep.isPresent()) {
        return Optional.of(new StepReference(maybeStep.get(), path, currentStepId));
      }
    }
    return Optional.absent();
  }

  private static Optional<ProtoMessages.EntityRef> getStepAt(List<ProtoMessages.EntityRef> steps, int index) {
    // Only the upper bound is checked, so the index must be non-negative.
    if (index < steps.size()) {
      return Optional.of(steps.get(index));
    }
    return Optional.absent();
  }

  public static Multimap<Integer, Integer> buildStepLinkMultimap(ProtoMessages.Workflow workflow) {
    // For each entry on any step, its entity ID maps to each of its target IDs; HashMultimap drops
    // repeated pairs.
    final Multimap<Integer, Integer> result = HashMultimap.create();
    getAllSteps(workflow).stream()
        .flatMap(step -> step.getEntriesList().stream())
        .forEach(entry -> result.putAll(entry.getEntity().getId(), entry.getTargetIdsList()));
    return result;
  }

  /**
   * Collect the given Step together with the simple branching Steps reachable from it through branches that
   * contain exactly one Step.
   *
   * The returned set always includes the input Step. If no other steps are included, the returned set will only
   * contain this.
   */
  public static Set<ProtoMessages.EntityRef> collectDependentSteps(ProtoMessages.EntityRef step) {
    // The hash set compares steps by message equality, so identical steps count once; the input is
    // added even when it has no branch or is not simple.
    Set<ProtoMessages.EntityRef> steps = new HashSet<>();
    steps.add(step);
    collectDependentStepsInto(step, steps);
    return steps;
  }

  private static void collectDependentStepsInto(ProtoMessages.EntityRef step,
                                                Set<ProtoMessages.EntityRef> steps) {
    // Recursion stops at a step without a branch or one that is not simple; such a step is not
    // added unless it is the input.
    if (!step.hasBranch()) {
      return;
    }

    if (!isSimpleStep(step)) {
      return;
    }

    steps.add(step);

    ProtoMessages.BranchProto branch = step.getBranch();
    // A side is followed only when it holds exactly one step; a side with zero or several steps
    // ends the chain there.
    if (branch.getTrueStepCount() == 1) {
      collectDependentStepsInto(branch.getTrueStep(0), steps);
    }
    if (branch.getFalseStepCount() == 1) {
      collectDependentStepsInto(branch.getFalseStep(0), steps);
    }
  }

  /**
   * Simple means a branching step with no entries in any repeated field, no delay and no retry.
   */
  private static boolean isSimpleStep(ProtoMessages.EntityRef step) {
    return getRepeatedMessages(step).isEmpty() &&
        !step.hasDelay() &&
        !step.hasRetry() &&
        step.hasBranch();
  }

  /**
   * Splits value on semicolons and requires every piece among the property's values: a;b against
   * {a, b, c} is true, a;d is false. Trailing empty pieces are dropped by split, but an empty
   * value still yields one empty piece that must itself be a value.
   */
  public static boolean hasAllTags(FilterContainerProto.ContactProperty2 property, String value) {
    Set<String> valuesInReigister = property.getValues().stream()
        .map(propertyValue -> propertyValue.getValue())
        .collect(CollectionUtils2.toImmutableSet());
    return Stream.of(value.split(";")).allMatch(valuesInReigister::contains);
  }

  /**
   * Long values of links on every step at any depth, skipping links without one and any zero.
   */
  public static Set<Long> getNonZeroLongIds(ProtoMessages.Workflow workflow) {
    return getAllSteps(workflow).stream()
        .flatMap(s -> s.getLinksList().stream())
        .filter(ProtoMessages.Link::hasLongValue)
        .map(ProtoMessages.Link::getLongValue)
        .filter(id -> 0 !=id)
        .collect(CollectionUtils2.toImmutableSet());
  }
}
