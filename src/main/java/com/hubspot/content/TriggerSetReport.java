/*
 * Pairs a trigger set with its validation errors for JSON output, writing the set as its list of
 * triggers. Errors are kept only for an enabled workflow whose validator reports errors; otherwise
 * the field stays null and NON_EMPTY leaves it out.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.TriggerSet;
import com.hubspot.content.ProtoMessages.Workflow;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TriggerSetReport {
  private TriggerSet triggerSet;
  private List<String> errors;

  public TriggerSetReport(TriggerSet triggerSet, Workflow workflow, WorkflowValidator validator) {
    this.triggerSet = triggerSet;
    if (workflow.getEnabled() && validator.hasErrors()) {
      this.errors = validator.getErrorMessages();
    }
  }

  /**
   * The method is private but annotated, so Jackson still writes it under "triggerSet" while the
   * public getter is ignored.
   */
  @JsonProperty("triggerSet")
  private List<EnrollmentTrigger> getTriggerSetSteps() {
    return triggerSet.getTriggersList();
  }

  @JsonIgnore
  public TriggerSet getTriggerSet() {
    return triggerSet;
  }

  public List<String> getErrors() {
    return errors;
  }
}
