/*
 * Associates a count with a portal, a workflow and a contact lifecycle type. JSON supplies all
 * four values, while the three-argument constructor leaves count at its initializer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PortalWorkflowCount {

  private final int portalId;
  private final int workflowId;
  private final ContactType lifecycleType;
  /**
   * The field is not final but has no setter, so an instance from the three-argument constructor
   * reports 0 for its whole lifetime.
   */
  private int count = 0;

  /**
   * The parameter order differs from the field order: count comes before lifecycleType.
   */
  @JsonCreator
  public PortalWorkflowCount(@JsonProperty("portalId") int portalId,
                             @JsonProperty("workflowId") int workflowId,
                             @JsonProperty("count") int count,
                             @JsonProperty("lifecycleType") ContactType lifecycleType) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.count = count;
    this.lifecycleType = lifecycleType;
  }

  public PortalWorkflowCount(int portalId, int workflowId, ContactType lifecycleType) {
    this.portalId = portalId;
    this.workflowId = workflowId;
    this.lifecycleType = lifecycleType;
  }

  public int getWorkflowId() {
    return workflowId;
  }

  public ContactType getLifecycleType() {
    return lifecycleType;
  }

  public int getCount() {
    return count;
  }

  public int getPortalId() {
    return portalId;
  }
}
