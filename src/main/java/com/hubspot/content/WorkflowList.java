/*
 * Holds a list of WorkflowDto for JSON, created either by Jackson from a "workflows" field or from
 * ProtoMessages.Workflow messages through two factories. fromWorkflows maps each message through
 * WorkflowDto.fromBuilder, while fromWorkflowsAndLists also looks up each workflow's id in a tag
 * multimap and a counts map.
 */
package com.hubspot.content;

import static com.hubspot.content.GuavaCollectors.toImmutableList;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.hubspot.content.ProtoMessages.Workflow;

import java.util.List;
import java.util.Map;

public class WorkflowList {
  private List<WorkflowDto> workflows;

  /**
   * Jackson entry point; the list reference is stored as given, so the caller and this object
   * share it.
   */
  @JsonCreator
  public WorkflowList(@JsonProperty("workflows") List<WorkflowDto> workflows) {
    this.workflows = workflows;
  }

  public static WorkflowList fromWorkflows(List<Workflow> workflows) {
    return new WorkflowList(workflows.stream()
        .map(WorkflowDto::fromBuilder)
        .collect(toImmutableList()));
  }

  public static WorkflowList fromWorkflowsAndLists(List<Workflow> workflows,
                                                   Multimap<Integer, String> tags,
                                                   Map<Integer, WorkflowContactCounts> counts) {
    // A workflow id with no tags gets an empty list because Multimap.get returns an empty
    // collection, but an id missing from counts passes null to withTagsAndTemplate.
    return new WorkflowList(workflows
        .stream()
        .map(w -> WorkflowDto.withTagsAndTemplate(w,
            ImmutableList.copyOf(tags.get(w.getId())),
            counts.get(w.getId())))
        .collect(toImmutableList()));
  }

  public List<WorkflowDto> getWorkflows() {
    return workflows;
  }

  public void setWorkflows(List<WorkflowDto> workflows) {
    this.workflows = workflows;
  }
}
