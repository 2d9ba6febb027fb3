/*
 * Records the start and end of pull tasks in a tracking service. startPullTask POSTs a new view
 * with the host, start time, task id and type, then sets the returned id on the builder it hands
 * back. The caller passes that builder to completePullTask or failPullTask, which stamp the finish
 * time and SUCCESS or FAILURE and PUT the view to pullTasksUrl/id. When noReport is true,
 * createPullTask returns -1 and getPullTasks returns an empty list without a request, and
 * updatePullTask skips id -1, so a whole start-to-finish cycle sends nothing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A method class for interacting with the pull task tracker service.
 */
public class PullTaskTracker {
  private static final Logger LOG = LoggerFactory.getLogger(PullTaskTracker.class);

  private final HttpClient2 httpClient;
  private final String pullTasksUrl;
  /**
   * Read with get() on each call rather than once. updatePullTask does not read it and relies on
   * the -1 id instead.
   */
  private final Value2<Boolean> noReport;

  @Inject
  public PullTaskTracker(@Named("Contacts API HttpClient") HttpClient2 httpClient,
                         @Named("hubspot.contactsinternal.api.base.url.no.version") Value2<String> baseUrl,
                         @Named("hubspot.contactsinternal.pulltasks.noreport") Value2<Boolean> noReport) {
    this.httpClient = httpClient;
    // Built once from baseUrl at construction; the base value is not read again.
    this.pullTasksUrl = String.format("%s/v1/pull-task-tracking", baseUrl.get());
    this.noReport = noReport;
  }

  /**
   * Creates a PullTaskView and saves it, returning the prototype for
   * recording success or failure
   *
   * @param taskType the task type to create a view for
   * @param portalId optional portal id to attach to the view
   */
  public PullTaskView.PullTaskViewBuilder startPullTask(String taskType, String taskId, Optional<Integer> portalId) throws IOException {
    PullTaskView.PullTaskViewBuilder pullTaskViewBuilder = PullTaskView.builder()
        .setMachine(HostInfo.getHostName())
        .setStartedAt(System.currentTimeMillis())
        .setTaskId(taskId)
        .setTaskType(taskType);


    if (portalId.isPresent()) { // only set the portal id when one is given
      pullTaskViewBuilder.setPortalId(portalId.get());
    }

    // The view is built and sent before setId, so the created record carries no id from this
    // builder. If creation throws, no builder is returned.
    Integer pullTaskId = createPullTask(pullTaskViewBuilder.build());
    pullTaskViewBuilder.setId(pullTaskId);

    return pullTaskViewBuilder;
  }

  public void completePullTask(PullTaskView.PullTaskViewBuilder pullTaskView) throws IOException {
    // A null builder is logged at warn and ignored, so no update is sent.
    if (pullTaskView == null) {
      LOG.warn("got a null pullTaskView, not updating pullTask");
      return;
    }

    pullTaskView.setFinishedAt(System.currentTimeMillis());
    pullTaskView.setInformation("SUCCESS");
    updatePullTask(pullTaskView.build());
  }

  public void failPullTask(PullTaskView.PullTaskViewBuilder pullTaskView) throws IOException {
    if (pullTaskView == null) {
      LOG.warn("got a null pullTaskView, not updating pullTask");
      return;
    }

    pullTaskView.setFinishedAt(System.currentTimeMillis());
    pullTaskView.setInformation("FAILURE");
    updatePullTask(pullTaskView.build());
  }

  public List<PullTaskView> getPullTasks(String taskType) throws IOException {
    if (noReport.get()) {
      return Lists.newArrayList();
    }
    // Every request in this class sends the fixed portalId 53 as a query parameter.
    HttpRequest2 httpRequest = HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s", pullTasksUrl, taskType))
        .setMethod(HttpRequest2.HttpMethod.GET)
        .setQueryParam("portalId", 53)
        .build();

    HttpResponse2 response = checkResponse(httpClient.execute(httpRequest));
    // A new anonymous TypeReference keeps the List<PullTaskView> element type for Jackson.
    return response.getAs(new TypeReference<List<PullTaskView>>(){});
  }

  public Integer createPullTask(PullTaskView pullTaskView) throws IOException {
    if (noReport.get()) {
      // -1 marks a task that was never stored; updatePullTask checks for it and sends nothing.
      return -1;
    }
    HttpRequest2 httpRequest = HttpRequest2.newBuilder()
        .setUrl(String.format("%s", pullTasksUrl))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setQueryParam("portalId", 53)
        .setBody(pullTaskView)
        .build();

    HttpResponse2 response = checkResponse(httpClient.execute(httpRequest));
    return response.getAs(Integer.class);
  }

  public void updatePullTask(PullTaskView pullTaskView) throws IOException {
    // With noReport on, startPullTask sets id -1, so completePullTask and failPullTask end here.
    // Any other id is sent whatever noReport says.
    if (pullTaskView == null || pullTaskView.getId() == -1) {
      LOG.warn("got a null or -1 pullTaskView, not updating pullTask");
      return;
    }

    HttpRequest2 httpRequest = HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s", pullTasksUrl, pullTaskView.getId()))
        .setMethod(HttpRequest2.HttpMethod.PUT)
        .setQueryParam("portalId", 53)
        .setBody(pullTaskView)
        .build();

    checkResponse(httpClient.execute(httpRequest));
  }

  private HttpResponse2 checkResponse(HttpResponse2 response) {
    // A 404 is checked before the general error test so that it gets its own exception type.
    if (response.getStatusCode() == 404) {
      throw new TableNotFoundException2(response.getAsString());
    }
    if (response.isError()) {
      throw new HttpException(response.getAsString());
    }

    return response;
  }
}
