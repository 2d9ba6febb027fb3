/*
 * Value contract implemented by WorkflowEmailAssociation, made up of four required ids and an
 * optional campaign group id.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface WorkflowEmailAssociationView {
  int getPortalId();

  int getWorkflowId();

  long getEmailContentId();

  long getEmailCampaignId();

  Optional<Long> getEmailCampaignGroupId();
}
