/*
 * Read-only summary of a workflow's id, name and enrollment errors for JSON output. A summary is
 * valid exactly when its error set is empty; ofMissing builds one for an id with no workflow,
 * carrying WORKFLOW_NOT_FOUND and no name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.hubspot.content.ProtoMessages.Workflow;

import java.util.EnumSet;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorkflowSummary {

  private int id;
  private String name;
  private EnumSet<WorkflowEnrollmentError> errors;

  /**
   * The error set is stored as given, not copied, so changes the caller makes later show up here.
   */
  public WorkflowSummary(Workflow workflow, EnumSet<WorkflowEnrollmentError> errors) {
    this(workflow.getId(), workflow.getName(), errors);
  }

  public static WorkflowSummary fromProto(Workflow workflow) {
    return new WorkflowSummary(workflow.getId(), workflow.getName(),
        EnumSet.noneOf(WorkflowEnrollmentError.class));
  }

  /**
   * The name is null, so findName is absent and NON_NULL leaves it out of written JSON.
   */
  public static WorkflowSummary ofMissing(int id) {
    return new WorkflowSummary(id, null,
        EnumSet.of(WorkflowEnrollmentError.WORKFLOW_NOT_FOUND));
  }

  private WorkflowSummary(int id, String name,
                          EnumSet<WorkflowEnrollmentError> errors) {
    this.id = id;
    this.name = name;
    this.errors = errors;
  }

  public int getId() {
    return id;
  }

  public Optional<String> findName() {
    return Optional.fromNullable(name);
  }

  public boolean isValid() {
    return errors.isEmpty();
  }

  /**
   * An empty set reads as absent; otherwise the live set is returned, not a copy.
   */
  public Optional<EnumSet<WorkflowEnrollmentError>> findErrors() {
    if (errors.isEmpty()) {
      return Optional.absent();
    } else {
      return Optional.of(errors);
    }
  }

}
