/*
 * Adds or removes enrollment triggers on a workflow through the workflow API client. Both
 * operations send the same trigger set, built from a page guid and a form guid and scoped by
 * portal id and workflow id. Each logs only after the client call returns.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.ProtoMessages;
import com.hubspot.content.WorkflowApiClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkflowTriggerService {
  private static final Logger LOG = LoggerFactory.getLogger(WorkflowTriggerService.class);
  private final WorkflowApiClient automationApiClient;

  @Inject
  public WorkflowTriggerService(WorkflowApiClient automationApiClient) {
    this.automationApiClient = automationApiClient;
  }

  public void addTrigger(String formGuid, int workflowId, String pageGuid, int portalId) {
    automationApiClient.addTrigger(portalId, workflowId, buildTriggers(formGuid, pageGuid));
    // Runs only if the client call returns without throwing; the page guid is not included in the
    // log.
    LOG.info("Added trigger for portalId: {}, formGuid: {}, workflowId: {}", portalId, formGuid, workflowId);
  }

  public void deleteTrigger(String formGuid, int workflowId, String pageGuid, int portalId) {
      automationApiClient.deleteTrigger(portalId, workflowId, buildTriggers(formGuid, pageGuid));
    LOG.info("Deleted trigger for portalId: {}, formGuid: {}, workflowId: {}", portalId, formGuid, workflowId);
  }

  /**
   * Builds exactly two triggers: a PAGE trigger whose id is the page guid, then a FORM trigger
   * whose id is the form guid.
   */
  private ProtoMessages.TriggerSet buildTriggers(String formGuid, String pageGuid) {
    return ProtoMessages.TriggerSet
        .newBuilder()
        .addTriggers(ProtoMessages.EnrollmentTrigger
            .newBuilder()
            .setId(pageGuid)
            .setType(ProtoMessages.TriggerSetItemType.PAGE)
            .setName("PageTrigger")
            .build())
        .addTriggers(ProtoMessages.EnrollmentTrigger
            .newBuilder()
            .setId(formGuid)
            .setType(ProtoMessages.TriggerSetItemType.FORM)
            .setName("FormTrigger")
            .build())
        .build();
  }
}
