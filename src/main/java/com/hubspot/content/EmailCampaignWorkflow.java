/*
 * Captures a Workflow message's id, name, enabled and deleted flags as an immutable value. It is
 * built from a proto Workflow, from JSON through the annotated constructor, or through of for a
 * live entry. Instances sort by name, ignoring case.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ProtoMessages.Workflow;

public class EmailCampaignWorkflow implements Comparable {
  private final int id;
  private final String name;
  private final boolean enabled;
  private final boolean deleted;

  public EmailCampaignWorkflow(Workflow workflow) {
    this.id = workflow.getId();
    this.name = workflow.getName();
    this.enabled = workflow.getEnabled();
    this.deleted = workflow.getDeleted();
  }

  @JsonCreator
  public EmailCampaignWorkflow(@JsonProperty("id") int id,
                               @JsonProperty("name") String name,
                               @JsonProperty("enabled") boolean enabled,
                               @JsonProperty("deleted") boolean deleted) {
    this.id = id;
    this.name = name;
    this.enabled = enabled;
    this.deleted = deleted;
  }

  public static EmailCampaignWorkflow fromWorkflow(Workflow workflow) {
    return new EmailCampaignWorkflow(workflow.getId(), workflow.getName(), workflow.getEnabled(), workflow.getDeleted());
  }

  /**
   * Fixes enabled to true and deleted to false, so only the id and name come from the caller.
   */
  public static EmailCampaignWorkflow of(int id, String name) {
    return new EmailCampaignWorkflow(id, name, true, false);
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public boolean getDeleted() {
    return deleted;
  }

  /**
   * Ignores case, so "alpha" against "Beta" is negative and "beta" against "Beta" is zero; a null
   * name on either side throws NullPointerException.
   */
  public int compareByName(EmailCampaignWorkflow other) {
    return getName().compareToIgnoreCase(other.getName());
  }

  /**
   * Comparable is raw, so the argument is cast and anything other than an EmailCampaignWorkflow
   * throws ClassCastException.
   */
  @Override
  public int compareTo(Object other) {
    return compareByName((EmailCampaignWorkflow) other);
  }
}
