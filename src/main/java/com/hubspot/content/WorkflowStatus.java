/*
 * JSON-mapped status of a workflow: ids of triggering workflows, optional list counts, a succeeded
 * list id and optional WorkflowListIds. Jackson builds it through the private creator, while code
 * builds it with of() or the public constructor from a StepGoalSet. Unknown JSON fields are
 * ignored on input and null fields are left out on output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorkflowStatus {

  @JsonProperty("triggeredByWorkflowIds")
  private List<Integer> triggeredByWorkflowIds;

  @JsonProperty("contactListCounts")
  private Optional<ListCounts> contactListCounts;

  @JsonProperty("succeededListId")
  private Integer succeededListId;

  @JsonProperty("contactListIds")
  private Optional<WorkflowListIds> contactListIds;

  @JsonCreator
  private WorkflowStatus(
      @JsonProperty("triggeredByWorkflowIds") List<Integer> triggeredByWorkflowIds,
      @JsonProperty("contactListCounts") ListCounts contactListCounts,
      @JsonProperty("succeededListId") Integer succeededListId,
      @JsonProperty("contactListIds") Optional<WorkflowListIds> contactListIds) {
    this.triggeredByWorkflowIds = triggeredByWorkflowIds;
    // Wrapping here means a Jackson-built instance holds absent rather than null when the counts
    // field is missing.
    this.contactListCounts = Optional.fromNullable(contactListCounts);
    this.succeededListId = succeededListId;
    this.contactListIds = contactListIds;
  }

  public WorkflowStatus(StepGoalSet goalSet,
                        Optional<ListCounts> contactListCounts,
                        Integer succeededListId,
                        WorkflowListIds contactListIds) {
    // Trigger ids are the goal set's goal ids, stored as returned without copying.
    this.triggeredByWorkflowIds = goalSet.getGoalIds();
    this.contactListCounts = contactListCounts;
    this.succeededListId = succeededListId;
    // Optional.of throws NullPointerException on null, so this constructor needs a non-null
    // contactListIds, whereas setContactListIds accepts null and stores absent.
    this.contactListIds = Optional.of(contactListIds);
  }

  public static WorkflowStatus of(StepGoalSet goalSet,
                                  Optional<ListCounts> contactListCounts,
                                  Integer succeededListId,
                                  WorkflowListIds contactListIds) {
    return new WorkflowStatus(goalSet, contactListCounts, succeededListId, contactListIds);
  }

  public List<Integer> getTriggeredByWorkflowIds() {
    return triggeredByWorkflowIds;
  }

  public Optional<ListCounts> getContactListCounts() {
    return contactListCounts;
  }

  public Optional<Integer> getOptionalSucceededListId() {
    // Zero and negative ids count as unset: for example, 0 or -1 give absent, and 42 gives
    // Optional.of(42).
    if (succeededListId != null && succeededListId > 0) {
      return Optional.of(succeededListId);
    }
    return Optional.absent();
  }

  public Optional<WorkflowListIds> getContactListIds() {
    return contactListIds;
  }

  public void setContactListIds(WorkflowListIds contactListIds) {
    this.contactListIds = Optional.fromNullable(contactListIds);
  }
}
