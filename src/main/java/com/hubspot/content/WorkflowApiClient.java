/*
 * Connects the content code to an automation service, over HTTP and through a task queue. Read
 * calls list workflows, revisions, enrollments, triggers and lists. Each builds a GET against the
 * v2 or v3 base URL with a portalId query parameter and decodes the JSON body; most of them throw
 * unchecked exceptions on a non-success status. Write calls unenroll contacts, delete workflows,
 * add or remove triggers and refresh list enrollments, and some of them accept a 409 or 404 as
 * success. Trigger demux and lifecycle-counter updates are not sent directly: they are enqueued
 * through QueueClient onto per-portal queues, which are first looked up in the two
 * RegisterQueueCache instances.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.ProtoMessages.EnrollmentTrigger;
import com.hubspot.content.ProtoMessages.TriggerSet;
import com.hubspot.content.ProtoMessages.Workflow;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice shares this single instance, so one HTTP client and one queue client serve all callers.
 */
@Singleton
public class WorkflowApiClient  {
  private static final Logger LOG = LoggerFactory.getLogger(WorkflowApiClient.class);
  /**
   * The field names written into each context entry of the trigger payload: KEY holds the item
   * type name and VALUE holds the event's value for that type.
   */
  private static final String KEY = "type";
  private static final String VALUE = "id";
  /**
   * A portal id is appended to each prefix to name a per-portal queue; for portal 42 this gives
   * automation_trigger_portal_42.
   */
  private static final String triggerQueuePrefix = "automation_trigger_portal_";
  private static final String dynlistTriggerQueuePrefix = "automation_dynlist_trigger_portal_";
  private static final String lifecycleCounterQueuePrefix = "automation_lifecycle_counter_portal_";
  /**
   * Offsets of zero to four minutes in one-minute steps. updateLifecycleCounter picks one at
   * random per task to set its scheduled run time; the shown code uses them in no retry loop.
   */
  private static final long[] retryDelaysMillis = {
    0L,
    60000L,
    120000L,
    180000L,
    240000L
  };

  private final String v2BaseUrl;
  private final String workflowExecutionBaseUrl;
  private final QueueClient queueClient;
  /**
   * Both caches have the same type. queueStatusCache answers a Boolean for whether trigger tasks
   * may be enqueued on a queue. queueRegistry is looked up before lifecycle enqueues and
   * invalidated when the status check fails.
   */
  private final RegisterQueueCache queueStatusCache;
  private final RegisterQueueCache queueRegistry;
  private final HttpClient2 apiClient;
  private final String v3BaseUrl;
  private final ObjectMapper objectMapper;

  @Inject
  public WorkflowApiClient(final RegisterQueueCache queueStatusCache,
                           final RegisterQueueCache queueRegistry,
                           final QueueClient queueClient,
                           final ObjectMapper objectMapper,
                           @Named("hubspot.automation.api.v2.base.url") final String v2BaseUrl,
                           @Named("hubspot.automation.api.v3.base.url") final String v3BaseUrl,
                           @Named("automation.workflow.execution.base.url") final String workflowExecutionBaseUrl) {
    // Only the v2 URL is checked; the v3 and execution URLs are stored as given.
    Preconditions.checkNotNull(v2BaseUrl, "v2baseUrl is null");
    this.v2BaseUrl = v2BaseUrl;
    this.v3BaseUrl = v3BaseUrl;
    this.workflowExecutionBaseUrl = workflowExecutionBaseUrl;
    this.queueClient = queueClient;
    this.queueStatusCache = queueStatusCache;
    this.queueRegistry = queueRegistry;
    // The HTTP client is built here rather than injected, so every instance gets its own client
    // named "automation".
    this.apiClient = HttpClient2.builder("automation").build();
    this.objectMapper = objectMapper;
  }

  /**
   * Builds a prefix for exception messages; portal 5 and vid 9 give "PortalId=5 Vid=9 ".
   */
  private static String describePortalAndVid(final int portalId, final long vid) {
    return "PortalId=" + portalId + " Vid=" + vid + " ";
  }

  /**
   * Extends the portal/vid prefix with the workflow; portal 5, vid 9 and workflow 3 give
   * "PortalId=5 Vid=9  WorkflowId=3 ".
   */
  private static String describeEnrollment(final int portalId, final int workflowId, final long vid) {
    return (describePortalAndVid(portalId, vid) + " WorkflowId=" + workflowId + " ");
  }

  /**
   * Enqueues a POST of the event's trigger payload to the v2 demux URL, and returns true only when
   * the queue is ready and the enqueue reports success. A not-ready queue, an IOException or an
   * ExecutionException all yield false; the two exceptions are also logged.
   */
  public boolean postTriggerDemux(final AutomationEvent automationEvent, final String taskId) {
    Preconditions.checkNotNull(automationEvent);
    HttpResponse2 res = null;
    String url  = v2BaseUrl + "/workflows/trigger/demux/" + automationEvent.getVid() +
                  "?portalId=" + automationEvent.getPortalId();

    String payload = buildTriggerPayload(automationEvent);
    String type = ContentType.JSON.getMimeType();
    try {
      final String queueName = triggerQueueNameFor(automationEvent);
      // The status cache returns a Boolean that is unboxed here. Tasks go onto the queue only when
      // it is true; 0L is passed as the scheduled time, and the existing taskId is passed through
      // unchanged.
      if (this.queueStatusCache.get(queueName)) {
        return this.queueClient.enqueueFull(queueName, url, type, "POST", payload, 0L, taskId, false, null).isSuccess();
      }
      else {
        // When the queue is not ready, its registry entry is invalidated and the event is reported
        // as not sent; it is not retried here.
        this.queueRegistry.invalidate(queueName);
        return false;
      }
    }
    catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }
    catch (ExecutionException e) {
      LOG.error(e.getMessage(), e);
    }
    return false;
  }

  /**
   * The response status is not checked. The body is decoded as a WorkflowList, and each DTO is
   * converted to a protobuf Workflow.
   */
  public List<Workflow> listWorkflows(final int portalId) throws IOException {
    HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v3BaseUrl + "/workflows")
        .setQueryParam("portalId", portalId)
        .addQueryParam("internal", "true")
        .build();
    return WorkflowDto.toProtos(this.apiClient.execute(req).getAs(WorkflowList.class).getWorkflows());
  }

  /**
   * Adds one repeated property parameter per field that RequestOptionFields selects; fields {name,
   * enabled} add property=name&property=enabled, in the set's iteration order.
   */
  public List<Workflow> listWorkflowsWithProperties(final int portalId, final WorkflowRequestOptions requestOptions) throws IOException {
    final Set<String> fields = RequestOptionFields.includedFields(requestOptions);
    final HttpRequestBuilder builder = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.GET)
            .setUrl(this.v3BaseUrl + "/workflows")
            .setQueryParam("portalId", portalId)
            .addQueryParam("internal", "true");
    for (final String field : fields) {
      builder.addQueryParam("property", field);
    }
    final HttpRequest2 req = builder.build();
    return WorkflowDto.toProtos(this.apiClient.execute(req).getAs(WorkflowList.class).getWorkflows());
  }

  public List<DeletedWorkflow> listDeletedWorkflows(final int portalId) throws IOException {
    final HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v3BaseUrl + "/workflows/deleted")
        .setQueryParam("portalId", portalId)
        .build();
    // The anonymous TypeReference keeps the generic List<DeletedWorkflow> type, so elements decode
    // as DeletedWorkflow rather than as maps.
    return this.apiClient.execute(req).getAs(new TypeReference<List<DeletedWorkflow>>() { });
  }

  /**
   * Asks for stats as well. A 404 means the workflow does not exist and returns absent; any other
   * non-success throws with the full response text.
   */
  public Optional<Workflow> getWorkflow(final int portalId, final int workflowId) throws IOException {
    final HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v3BaseUrl + "/workflows/" + workflowId)
        .setQueryParam("portalId", portalId)
        .addQueryParam("stats", "true")
        .addQueryParam("internal", "true")
        .build();
    final HttpResponse2 res = this.apiClient.execute(req);
    if (res.getStatusCode() == 404) return Optional.<Workflow>absent();
    if (!res.isSuccess()) throw new RuntimeException("Request to automation API failed " + res.toString(true));
    return Optional.of(res.getAs(WorkflowDto.class).toProto());
  }

  public List<Workflow> getWorkflowRevisions(final int portalId, final int workflowId) throws IOException {
    final HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v3BaseUrl + "/revisions/" + workflowId)
        .setQueryParam("portalId", portalId)
        .build();
    // The revisions endpoint returns a bare JSON array, so it is decoded with getAsList rather
    // than through WorkflowList.
    return WorkflowDto.toProtos(this.apiClient.execute(req).getAsList(WorkflowDto.class));
  }

  /**
   * Returns the decoded set of integers from the contact's enrollment endpoint. Both a non-success
   * status and an IOException become RuntimeException, so callers handle no checked exceptions.
   */
  public Set<Integer> getContactEnrollments(final int portalId, final long vid) {
    final HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v2BaseUrl + "/enrollments/contact/" + vid)
        .setQueryParam("portalId", portalId)
        .build();
    try {
      final HttpResponse2 response = this.apiClient.execute(req);
      if (!response.isSuccess()) {
        throw new RuntimeException("Error retrieving active contacts " + response.toString(true));
      } else {
        return response.getAs(new TypeReference<Set<Integer>>() {
        });
      }
    } catch (IOException e) {
      throw new RuntimeException("Error retrieving active contacts", e);
    }
  }

  /**
   * Same as unenrollContactWithReason with trustedVid false and no reason.
   */
  public void unenrollContact(final int portalId, final int workflowId, final long vid) {
    unenrollContactWithReason(portalId, workflowId, vid, false, Optional.<WorkflowEventType>absent());
  }

  /**
   * Same as unenrollContactWithReason, passing the caller's trustedVid flag but no reason.
   */
  public void unenrollContactTrusted(final int portalId, final int workflowId, final long vid, boolean trustedVid) {
    unenrollContactWithReason(portalId, workflowId, vid, trustedVid, Optional.<WorkflowEventType>absent());
  }

  /**
   * Sends a DELETE for one contact's enrollment in one workflow. A failure other than a 409, and
   * any IOException, are thrown with the enrollment prefix in the message.
   */
  public void unenrollContactWithReason(final int portalId, final int workflowId, final long vid, boolean trustedVid,
                                        final Optional<WorkflowEventType> reason) {
    HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.DELETE)
        .setUrl(this.v2BaseUrl + "/workflows/" + workflowId + "/enrollments/contacts/" + vid)
        .setQueryParam("portalId", portalId)
        .addQueryParam("trustedVid", Boolean.toString(trustedVid))
        .setAccept(ContentType.JSON)
        .build();
    if (reason.isPresent()) {
      // The built request is copied through toBuilder to add the reason; a present reason adds
      // reason=<its toString()> to the query.
      req = req.toBuilder()
          .addQueryParam("reason", reason.get().toString())
          .build();
    }
    try {
      final HttpResponse2 response = this.apiClient.execute(req);
      // a 409 response is not treated as an error
      if (!response.isSuccess() && response.getStatusCode() != 409) {
        throw new RuntimeException(describeEnrollment(portalId, workflowId, vid) +
            "Error unenrolling " + response.toString(true));
      }
    } catch (IOException e) {
      throw new RuntimeException(describeEnrollment(portalId, workflowId, vid) + "Error unenrolling", e);
    }
  }

  /**
   * PUTs the list id pairs as a JSON body. The response is not inspected, so only an IOException
   * from execute reaches the caller.
   */
  public void refreshListEnrollments(final int portalId, final List<ListIdPair> listIdPairs) throws IOException {
    final String refreshListEnrollmentsUrl =
        String.format("%s/enrollments/refresh/lists", v2BaseUrl);

    final HttpRequest2 request = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.PUT)
        .setJsonBody(listIdPairs)
        .setUrl(refreshListEnrollmentsUrl)
        .setQueryParam("portalId", portalId)
        .build();

    this.apiClient.execute(request);
  }

  /**
   * Schedules a queued PUT to the execution service instead of calling it directly. Whitespace is
   * removed from the name in the URL path, but the task id keeps it: "Marketing Qualified" for
   * portal 5, vid 9 and timestamp 1000 gives path .../MarketingQualified and task id
   * "5-9-1000-Marketing Qualified".
   */
  public void updateLifecycleCounter(final String name, final int portalId, final long vid, final long timestamp) {
    final String lifecycleUrl = this.workflowExecutionBaseUrl +
        "/workflows/lifecyclecounters/" + StringUtils.deleteWhitespace(name) +
        "?portalId=" + portalId + "&vid=" + vid + "&timestamp=" + timestamp;

    final String taskId = String.format("%d-%d-%d-%s", portalId, vid, timestamp, name);
    final String queueName = lifecycleCounterQueuePrefix + portalId;
    try {
      // A failed registry lookup is only logged, and the enqueue is still tried.
      this.queueRegistry.get(queueName);
    }
    catch (Exception e) {
      LOG.error("Error registering queue, trying to enqueue task anyway: " + queueName, e);
    }
    HttpResponse2 res = null;
    final String type = ContentType.TEXT.getMimeType();
    try {
      // the task is scheduled after a randomly chosen delay
      int retryNumber = new Random().nextInt(retryDelaysMillis.length);
      // For example, index 2 picks 120000 ms, so the task is scheduled two minutes after the
      // current time.
      final long delay = retryDelaysMillis[retryNumber];
      // Unlike the demux enqueue, this passes an absolute epoch-millisecond run time and a null
      // body; all the data travels in the URL.
      res = this.queueClient.enqueueFull(queueName, lifecycleUrl, type, "PUT",
              null,
              System.currentTimeMillis() + delay,
              taskId,
              false,
              null);
      // Success returns at once. An exception is logged and rethrown wrapped, and a non-success
      // response falls through to the final throw with the response text.
      if (res.isSuccess()) {
        return;
      }
    }
    catch (Exception e) {
      LOG.error(e.getMessage(), e);
      throw new RuntimeException("Error updating counter for life cycle " + name + " counter", e);
    }
    throw new RuntimeException("Error updating counter for life cycle " + name + " counter: " + res.toString(true));
  }

  /**
   * Fetches trigger details as raw JSON and rebuilds them by hand. Each array element's triggerSet
   * entries are read into EnrollmentTrigger objects with Json.mapper, gathered into one
   * TriggerSet, and paired with the element's workflowId and workflowName.
   */
  public List<WorkflowTriggerRef> getActiveTriggers(final int portalId, boolean includeAll) {

    HttpRequest2 req = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.GET)
        .setUrl(this.v2BaseUrl + "/workflows/triggers/detail")
        .setQueryParam("portalId", portalId)
        .addQueryParam("includeAll", String.valueOf(includeAll))
        .build();

    try {
      final HttpResponse2 res = this.apiClient.execute(req);
      if (!res.isSuccess()) {
        throw new RuntimeException("Error retrieving active triggers " + res.toString(true));
      }
      final String json = res.getAsString();
      List<WorkflowTriggerRef> triggersList = Lists.newArrayList();
      // The response is expected to be a JSON array; iterating a JsonNode visits each of its
      // elements.
      for (JsonNode node : Json.parseTree(json)) {
        JsonNode enrollmentTriggers = node.get("triggerSet");
        TriggerSet.Builder triggerSetBuilder = TriggerSet.newBuilder();
        for (JsonNode trigger : enrollmentTriggers) {
          triggerSetBuilder.addTriggers(Json.mapper.reader().treeToValue(trigger, EnrollmentTrigger.class));
        }
        triggersList.add(new WorkflowTriggerRef(
            triggerSetBuilder.build(),
            node.get("workflowId").asInt(),
            node.get("workflowName").asText()
        ));
      }
      return triggersList;
    } catch (IOException e) {
      throw new RuntimeException("Error retrieving active triggers", e);
    }
  }

  /**
   * Returns the decoded set of integer ids from lists-in-use. A non-success status or an
   * IOException becomes RuntimeException.
   */
  public Set<Integer> getListsInUse(final int portalId) {
    final HttpRequest2 request = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.GET)
            .setUrl(v3BaseUrl + "/workflows/lists-in-use")
            .setQueryParam("portalId", portalId)
            .build();
    try {
      final HttpResponse2 response = this.apiClient.execute(request);
      if (!response.isSuccess()) {
        throw new RuntimeException("Error retrieving internal lists in use: " + response.toString(true));
      }
      return response.getAs(new TypeReference<Set<Integer>>() { });
    } catch (IOException e) {
      throw new RuntimeException("Error retrieving internal lists in use", e);
    }
  }

  /**
   * Same pattern as getListsInUse, against the dynamic-disabled lists endpoint.
   */
  public Set<Integer> getDynamicDisabledLists(final int portalId) {
    final HttpRequest2 request = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.GET)
            .setUrl(v3BaseUrl + "/workflows/lists/dynamic-disabled")
            .setQueryParam("portalId", portalId)
            .build();
    try {
      final HttpResponse2 response = this.apiClient.execute(request);
      if (!response.isSuccess()) {
        throw new RuntimeException("Error retrieving internal lists: " + response.toString(true));
      }
      return response.getAs(new TypeReference<Set<Integer>>() {});
    } catch (IOException e) {
      throw new RuntimeException("Error retrieving internal lists", e);
    }
  }

  /**
   * Sends each campaign id as a repeated query parameter; {7, 8} adds campaignId=7&campaignId=8. A
   * failure throws with the ids joined by commas, for example "7,8".
   */
  public Map<Integer, String> getWorkflowNamesByCampaign(final int portalId, final Set<Long> campaignIds) throws IOException {
    final HttpRequestBuilder builder = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.GET)
            .setUrl(v3BaseUrl + "/workflows/emailcampaign")
            .setQueryParam("portalId", portalId);

    for (final Long campaignId : campaignIds) {
      builder.addQueryParam("campaignId", campaignId);
    }

    final HttpRequest2 request = builder.build();
    final HttpResponse2 res = this.apiClient.execute(request);

    if (res.isSuccess()) {
      return res.getAs(new TypeReference<Map<Integer, String>>() {
      });
    } else {
      throw new RuntimeException(String.format("Error retrieving workflow names for portal %d and campaign IDs %s. Response: %s", portalId,
      Joiner.on(",").join(campaignIds), res.toString(true)));
    }
  }

  /**
   * Unlike getWorkflowNamesByCampaign, this sends the campaign ids as a JSON body on a PUT. A
   * success decodes a map keyed by campaign id.
   */
  public Map<Long, EmailCampaignWorkflow> getWorkflowsByEmailCampaign(final int portalId,
                                                                                          final Set<Long> campaignIds) throws IOException {
    final HttpRequestBuilder builder = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.PUT)
            .setUrl(v3BaseUrl + "/workflows/by-email-campaign-id")
            .setQueryParam("portalId", portalId)
            .setJsonBody(campaignIds);

    final HttpRequest2 request = builder.build();
    final HttpResponse2 res = this.apiClient.execute(request);

    if (res.isSuccess()) {
      return res.getAs(new TypeReference<Map<Long, EmailCampaignWorkflow>>() {
      });
    } else {
      throw new RuntimeException(String.format("Error retrieving workflow details for portal %d and campaign IDs %s. Response: %s", portalId,
                                               Joiner.on(",").join(campaignIds), res.toString(true)));
    }
  }

  /**
   * Deletes workflows one at a time and returns the ids that did not throw HttpException. A 404
   * counts as success in deleteWorkflow, so ids of missing workflows are included, and duplicate
   * ids collapse in the set. Any other runtime exception stops the loop and propagates.
   */
  public Set<Integer> deleteWorkflows(final int portalId, final List<Integer> workflowIds) {
    final Set<Integer> successfulDeletedWorkflowIds = new HashSet<>();
    for (final int workflowId : workflowIds) {
      try {
        deleteWorkflow(portalId, workflowId);
        successfulDeletedWorkflowIds.add(workflowId);
      } catch (HttpException e) {
        // failed deletions are left out of the result
      }
    }
    return successfulDeletedWorkflowIds;
  }

  /**
   * A 404 is not treated as failure, so deleting an absent workflow completes silently. Other
   * failures and IOException become HttpException, which deleteWorkflows catches.
   */
  public void deleteWorkflow(final int portalId, final int workflowId) {
    final HttpRequest2 request = HttpRequest2.newBuilder()
            .setMethod(HttpMethod.DELETE)
            .setUrl(String.format("%s/workflows/%s", v3BaseUrl, workflowId))
            .setQueryParam("portalId", portalId)
            .build();
    try {
      final HttpResponse2 response = this.apiClient.execute(request);
      if (isFailedResponse(response)) {
        throw new HttpException("Error deleting workflow: " + response.toString(true));
      }
    } catch (IOException e) {
      throw new HttpException("Error deleting workflow", e);
    }
  }

  /**
   * Serializes only the trigger list with the injected ObjectMapper as the JSON body. A 404 throws
   * TableNotFoundException2, a 409 is accepted, and any other failure or IOException throws
   * HttpException.
   */
  public void addTrigger(final int portalId, final int workflowId, final TriggerSet triggerSet) {
    try {
      final HttpRequest2 request = HttpRequest2.newBuilder()
              .setMethod(HttpMethod.PUT)
              .setContentType(ContentType.JSON)
              .setUrl(String.format("%s/workflows/%s/trigger/add", v3BaseUrl, workflowId))
              .setBody(this.objectMapper.writeValueAsBytes(triggerSet.getTriggersList()))
              .setQueryParam("portalId", portalId)
              .build();
      final HttpResponse2 response = this.apiClient.execute(request);
      if (response.getStatusCode() == 404) {
        throw new TableNotFoundException2();
      } else if (!response.isSuccess() && response.getStatusCode() != 409) {
        throw new HttpException("Error adding trigger: " + response.toString(true));
      }
    } catch (IOException e) {
      throw new HttpException("Error adding trigger", e);
    }
  }

  /**
   * Mirrors addTrigger against the trigger/delete endpoint, with the same status handling.
   */
  public void deleteTrigger(final int portalId, final int workflowId, final TriggerSet triggerSet) {
    try {
      final HttpRequest2 request = HttpRequest2.newBuilder()
              .setMethod(HttpMethod.PUT)
              .setContentType(ContentType.JSON)
              .setUrl(String.format("%s/workflows/%s/trigger/delete", v3BaseUrl, workflowId))
              .setBody(this.objectMapper.writeValueAsBytes(triggerSet.getTriggersList()))
              .setQueryParam("portalId", portalId)
              .build();
      final HttpResponse2 response = this.apiClient.execute(request);
      if (response.getStatusCode() == 404) {
        throw new TableNotFoundException2();
      } else if (!response.isSuccess() && response.getStatusCode() != 409) {
        throw new HttpException("Error deleting trigger: " + response.toString(true));
      }
    } catch (IOException e) {
      throw new HttpException("Error deleting trigger", e);
    }
  }

  /**
   * A 404 is not counted as a failure; any other non-success status is.
   */
  private boolean isFailedResponse(final HttpResponse2 response) {
    return !response.isSuccess() && response.getStatusCode() != 404;
  }


  /**
   * A non-blank list id routes the event to the dynamic-list queue; portal 42 with list "17" gives
   * automation_dynlist_trigger_portal_42. A null or blank list id gives
   * automation_trigger_portal_42.
   */
  private String triggerQueueNameFor(AutomationEvent event) {
    if (StringUtils.isNotBlank(event.getListId())) {
      return dynlistTriggerQueuePrefix + event.getPortalId();
    }

    return triggerQueuePrefix + event.getPortalId();
  }

  /**
   * Writes an object whose context array holds eleven {type, id} entries in a fixed order, one per
   * trigger item type, each taking the matching getter from the event. Then come the timestamp
   * and, if the event has a source, the source's enum name.
   */
  private String buildTriggerPayload(AutomationEvent event) {
    JsonWriter context = new JsonWriter();
    context.startObject();
    context.startArrayField("context");
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.PAGE.name()).writeStringField(VALUE, event.getPageId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.FOLLOWUP_EMAIL_ID.name()).writeStringField(VALUE, event.getFollowupEmailId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.FOLLOWUP_EMAIL_CAMPAIGN_ID.name()).writeStringField(VALUE, event.getFollowupEmailCampaignId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.FORM.name()).writeStringField(VALUE, event.getFormId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.WORKFLOW_ID.name()).writeStringField(VALUE, event.getWorkflowId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.DYNAMIC_LIST.name()).writeStringField(VALUE, event.getListId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.EMAIL_OPT.name()).writeStringField(VALUE, event.getEmailOpt()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.EVENT.name()).writeStringField(VALUE, event.getEventId()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.PAGE_VIEW.name()).writeStringField(VALUE, event.getUrl()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.CONTACT_PROPERTY_NAME.name()).writeStringField(VALUE, event.getContactPropertyName()).endObject();
    context.startObject().writeStringField(KEY, ProtoMessages.TriggerSetItemType.CONTACT_PROPERTY_VALUE.name()).writeStringField(VALUE, event.getContactPropertyValue()).endObject();
    context.endArray();
    // The timestamp is taken when the payload is built, not read from the event.
    context.writeLongField("timestamp", System.currentTimeMillis());
    if (event.getSource() != null) {
      context.writeStringField("source", event.getSource().name());
    }
    context.endObject();
    return context.asString();
  }

  /**
   * Shuts down the queue client; no further enqueues through this instance should follow.
   */
  public void shutdown() {
    this.queueClient.shutdown();
  }

}
