/*
 * Builds HttpRequestBuilder objects for the task-service HTTP API. No request is sent here. Each
 * builder method formats a path, then adds either a POST with form content type (postRequest) or a
 * plain GET (getRequest) on the base URL. Some callers switch the method to GET, PUT or DELETE
 * afterwards. The base URL is read from the Value2 every time a request is built. Callers such as
 * QueueClient and AsyncTaskClient call build() and execute the result.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.seventeen.common.net.UrlEscapers;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

/**
 * Builds the requests sent to the Task Service API.
 */
public class TaskRequestFactory {

  private static final String enqueuePath = "/task/enqueue";

  private static final String leasePath = "/task/lease/%s";
  private static final String listPath = "/task/list/%s";
  /**
   * The three placeholders are queue name, escaped uid and execution time; the lease and
   * reschedule paths extend it.
   */
  private static final String taskPath = "/task/%s/%s/%s";
  private static final String taskLeasePath = "/task/%s/%s/%s/lease";
  private static final String taskReschedulePath = "/task/%s/%s/%s/reschedule";

  private static final String registerQueuePath = "/queue/register";


  private static final String recalibratePath = "/pushqueues/debug/%s/recalibrate";

  /**
   * Read anew in postRequest and getRequest, not cached.
   */
  private final Value2<String> baseUrlProvider;

  public TaskRequestFactory(Value2<String> baseUrlProvider) {
    // Checked once, at construction.
    validateBaseUrl(baseUrlProvider);
    this.baseUrlProvider = baseUrlProvider;
  }

  private void validateBaseUrl(Value2<String> baseUrl) {
    // isBlank is true for null, empty and whitespace-only strings.
    if (StringUtils.isBlank(baseUrl.get())) {
      throw new IllegalArgumentException("baseUrl must be specified");
    }
  }

  HttpRequestBuilder enqueueWebHookRequest(String queueName, String webHookUrl) {
    return postRequest(enqueuePath)
        .setParam("queueName", queueName)
        .setParam("webHookUrl", webHookUrl);
  }

  HttpRequestBuilder enqueueMethodRequest(String queueName, String webHookUrl, HttpMethod method) {
    return postRequest(enqueuePath)
        .setParam("queueName", queueName)
        .setParam("webHookUrl", webHookUrl)
        .setParam("method", method.name());
  }

  HttpRequestBuilder enqueueRequestBuilder(
      String queueName, HttpRequest2 request, long execTime, String uid, boolean isBase64) {

    // convert headers to a nice map
    Map<String, String> headers = Maps.newHashMap();
    for (RequestHeader h : request.getHeaders()) {
      headers.put(h.getName(), h.getValue());
    }

    // A header that is missing gives null for contentType or contentEncoding.
    return enqueueFullRequest(queueName,
        // get simple params
        request.getUri(), headers.get("Content-Type"), request.getMethod().toString(),
        // get body & params that may need to be encoded
        ByteUtils.toString(request.getBody()), execTime, uid, isBase64,
        headers.get("Content-Encoding"));
  }

  /**
   * Maps each argument to a form parameter of an enqueue request.
   *
   * @see QueueClient#enqueueFull(String, String, String, String, String, long, String, boolean, String)
   */
  HttpRequestBuilder enqueueFullRequest(String queueName,
                                        String webHookUrl,
                                        String contentType,
                                        String method,
                                        String body, // may be base64 encoded
                                        long execTime,
                                        String uid,
                                        boolean isBase64,
                                        String contentEncoding
                                        ) {

    // These five parameters are always sent. The boolean and the time become their decimal
    // strings, such as "true" and "1500".
    HttpRequestBuilder b = postRequest(enqueuePath)
        .setParam("queueName", queueName)
        .setParam("webHookUrl", webHookUrl)
        .setParam("contentType", contentType)
        .setParam("isBase64", String.valueOf(isBase64))
        .setParam("execTime", String.valueOf(execTime));

    // The following four are omitted when blank, so a null or empty uid sends no uid parameter.
    if (StringUtils.isNotBlank(method)) {
      b.setParam("method", method);
    }
    if (StringUtils.isNotBlank(body)) {
      b.setParam("body", body);
    }
    if (StringUtils.isNotBlank(contentEncoding)) {
      b.setParam("contentEncoding", contentEncoding);
    }
    if (StringUtils.isNotBlank(uid)) {
      b.setParam("uid", uid);
    }

    return b;
  }

  /** Build a request that immediately enqueues text */
  public HttpRequestBuilder enqueueTextRequest(String queueName, String uid, String body) {
    // A null execTime leaves the execTime parameter out entirely.
    return enqueueTextAtRequest(queueName, uid, body, null);
  }

  /** Build a request that immediately enqueues bytes. */
  public HttpRequestBuilder enqueueBytesRequest(String queueName, String uid, byte[] bytes) {
    // The bytes travel as Base64 text in the body parameter; for example, bytes 1, 2, 3 become
    // "AQID".
    String body = Base64.encodeBase64String(bytes);
    return enqueueTextRequest(queueName, uid, body);
  }

  /** Build a request that enqueues bytes at some point in the future. */
  public HttpRequestBuilder enqueueBytesAtRequest(String queueName, String uid, byte[] bytes,
                                                  Long execTime) {

    String body = Base64.encodeBase64String(bytes);
    return enqueueTextAtRequest(queueName, uid, body, execTime);
  }

  /**
   * Enqueue a text message payload for a future time.
   * <p>
   * This enqueue and all that call this are configured for pull task queues.
   */
  public HttpRequestBuilder enqueueTextAtRequest(String queueName, String uid, String body,
                                                 Long execTime) {
    // Every text and byte enqueue goes through here, so all of them carry mode=pull.
    HttpRequestBuilder builder =
        postRequest(enqueuePath).setParam("queueName", queueName)
                                .setParam("body", body)
                                .setParam("mode", "pull");
    if (execTime != null) {
      builder.setParam("execTime", String.valueOf(execTime));
    }
    if (StringUtils.isNotBlank(uid)) {
      builder.setParam("uid", uid);
    }
    return builder;
  }

  /** Build a request that registers a queue. */
  HttpRequestBuilder registerQueueRequest(QueueConfig config) {

    // QueueConfig's first flag becomes idempotent and its second becomes overrideIfExists. The
    // maxTasks value is sent as rateLimitPerSecond.
    return postRequest(registerQueuePath)
        .setParam("queueName", config.getQueueName())
        .setParam("mode", config.getTypeValue())
        .setParam("idempotent", config.getFirstFlagString())
        .setParam("overrideIfExists", config.getSecondFlagString())
        .setParam("retrySchedule", config.getDelaysJson())
        .setParam("httpTimeoutMillis", config.getTimeoutString())
        .setParam("rateLimitPerSecond", config.getMaxTasksString());
  }

  // ########################################################
  // ###################### Tasks ###########################
  // ########################################################

  HttpRequestBuilder getTaskRequest(
      String queueName, String uid,
      Long execTime) {
    // Only the uid is escaped as a path segment, so "a b" becomes "a%20b" and "a/b" becomes
    // "a%2Fb". The queue name is inserted as given.
    return getRequest(
        String.format(taskPath, queueName, urlEncode(uid), execTime)).setMethod(HttpMethod.GET);
  }

  HttpRequestBuilder deleteTaskRequest(PullTask task, String taskFormat) {
    // taskFormat must take queue name, uid and exec time in that order. QueueClient passes both
    // the plain task path and its finish variant.
    return getRequest(
        String.format(taskFormat, task.getQueueName(),
                      urlEncode(task.getUid()), task.getExecTime())).setMethod(HttpMethod.DELETE);
  }

  HttpRequestBuilder leaseRequest(PullTask task, int leaseSeconds) {
    // Starts as a GET and is switched to PUT. The parameters identify the lease by the task's
    // unique lock.
    HttpRequestBuilder builder =
        getRequest(String.format(taskLeasePath, task.getQueueName(),
                                 urlEncode(task.getUid()), task.getExecTime())).setMethod(HttpMethod.PUT);

    builder.setParam("seconds", Integer.toString(leaseSeconds));
    builder.setParam("uniqueLock", task.getLock().getUniqueLock());
    return builder;
  }

  HttpRequestBuilder rescheduleRequest(PullTask task, long newExecTime) {
    // A form POST; the uniqueLock parameter carries the lock held from the original lease.
    HttpRequestBuilder builder =
        postRequest(String.format(taskReschedulePath, task.getQueueName(),
                                 urlEncode(task.getUid()), task.getExecTime()));

    builder.setParam("newExecTime", Long.toString(newExecTime));
    builder.setParam("uniqueLock", task.getLock().getUniqueLock());
    return builder;
  }

  HttpRequestBuilder listLeasesRequest(String queueName) {
    // Carries no parameters; QueueClient adds seconds and count before building it.
    return postRequest(String.format(leasePath, queueName));
  }

  HttpRequestBuilder containsFutureWorkRequest(String queueName) {
    return getRequest("/queue/" + queueName + "/containsFutureWork");
  }

  /**
   * The start row and size are passed as numbers to the builder's setParam.
   */
  HttpRequestBuilder listTasksRequest(String queueName, long start, int size) {
    return getRequest(String.format(listPath, queueName))
        .setParam("startRow", start)
        .setParam("resultSize", size);
  }

  HttpRequestBuilder recalibrateRequest(String queueName) {
    return getRequest(String.format(recalibratePath, queueName));
  }

  final HttpRequestBuilder postRequest(String path) {
    String urlBase = baseUrlProvider.get() + path;
    // The FORM content type means the setParam values are sent as a form-encoded body.
    return HttpRequest2.newBuilder().setMethod(HttpMethod.POST).setContentType(ContentType2.FORM).setUrl(urlBase);
  }

  final HttpRequestBuilder getRequest(String path) {
    String urlBase = baseUrlProvider.get() + path;
    // No content type is set, unlike postRequest.
    return HttpRequest2.newBuilder().setMethod(HttpMethod.GET).setUrl(urlBase);
  }

  private String urlEncode(String in) {
    return UrlEscapers.urlPathSegmentEscaper().escape(in);
  }
}
