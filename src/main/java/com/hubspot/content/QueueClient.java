package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a java client interface to the Task Service API.
 * <p>
 * The Task Service gives us a way of queuing up delayed execution requests.
 */
@Singleton
public class QueueClient {

  private static final Logger LOG = LoggerFactory.getLogger(QueueClient.class);

  /**
   * Task path filled with queue name, uid and exec time. finishTask sends a DELETE here only when
   * the finish call fails.
   */
  private static final String taskPathFormat = "/task/%s/%s/%s";
  /**
   * Same task path with a /finish suffix; finishTask tries this one first.
   */
  private static final String finishPathFormat = "/task/%s/%s/%s/finish";

  private final TaskRequestFactory taskRequests;
  private final HttpClient2 taskClient;
  private final HttpClient2 leaseClient;

  @Inject
  public QueueClient(@Named("hubspot.taskservice.api.base.url") Value2<String> baseUrl) {
    // Default client for every call except lease listing, built with the builder's default
    // settings.
    this(baseUrl, HttpClient2.builder("tasks").build());
  }

  /**
   * @param baseUrl task service base url (DO NOT include a trailing slash).
   * @param connectTimeoutMillis HTTP connect timeout.
   * @param requestTimeoutMillis HTTP request timeout.
   */
  public QueueClient(Value2<String> baseUrl, int connectTimeoutMillis, int requestTimeoutMillis) {
    this(baseUrl, HttpClient2.builder("tasks")
      .setConnectTimeoutMillis(connectTimeoutMillis)
      .setRequestTimeoutMillis(requestTimeoutMillis)
      .build());
  }

  /**
   * Uses the given client for task requests and a separate client for leasing.
   */
  public QueueClient(Value2<String> baseUrl, HttpClient2 _taskClient) {
    // Throws IllegalArgumentException when the base URL is blank at construction.
    this.taskRequests = new TaskRequestFactory(baseUrl);
    this.taskClient = _taskClient;
    // Lease listing gets its own client with retries off, so a failed lease call is reported at
    // once and not sent again. This client is built here even when a task client is passed in, and
    // shutdown closes both.
    this.leaseClient = HttpClient2.builder("tasks").setMaxRetries(0).build();
  }

  /**
   * Enqueue an execution request for immediate execution.
   *
   * @param queueName push queue name for this request
   * @param webHookUrl web hook url for this request
   * 
   * @see #enqueueWithMethod(String, String, HttpMethod)
   */
  public HttpResponse2 enqueueWithWebHook(String queueName, String webHookUrl) throws IOException {
    return execute(taskRequests.enqueueWebHookRequest(queueName, webHookUrl));
  }

  /**
   * Enqueue an execution request using a custom request method
   * for immediate execution.
   *
   * @param queueName push queue name for this request
   * @param webHookUrl web hook url for this request
   * @param method http method to use
   * 
   * @see #enqueueWithWebHook(String, String)
   */
  public HttpResponse2 enqueueWithMethod(String queueName, String webHookUrl, HttpMethod method) throws IOException {
    return execute(taskRequests.enqueueMethodRequest(queueName, webHookUrl, method));
  }
  
  /**
   * Enqueue a plain text execution request for immediate execution.
   *
   * @param queueName pull queue name for this request
   * @param uid unique identifier for this request
   * @param body text payload for this request
   * 
   * @see #enqueueBytes(String, String, byte[])
   * @see #enqueueRequest(String, HttpRequest2, long, String, boolean)
   */
  public HttpResponse2 enqueueText(String queueName, String uid, String body) throws IOException {
    return execute(taskRequests.enqueueTextRequest(queueName, uid, body));
  }

  /**
   * Enqueue a plain text execution request for future execution.
   *
   * @param queueName pull queue name for this request
   * @param uid unique identifier for this request
   * @param body text payload for this request
   * @param execTime unix time for when this request should be executed
   * 
   * @see #enqueueBytesAt(String, String, byte[], long)
   */
  public HttpResponse2 enqueueTextAt(String queueName, String uid, String body, long execTime) throws IOException {
    return execute(taskRequests.enqueueTextAtRequest(queueName, uid, body, execTime));
  }

  /**
   * Enqueue a byte request for immediate execution.
   * 
   * @param queueName pull queue name for this request
   * @param uid unique identifier for this request
   * @param bytes byte payload for this request, sent base64 encoded
   *
   * @see #enqueueText(String, String, String)
   * @see #enqueueBytesAt(String, String, byte[], long)
   */
  public HttpResponse2 enqueueBytes(String queueName, String uid, byte[] bytes) throws IOException {
    return execute(taskRequests.enqueueBytesRequest(queueName, uid, bytes));
  }

  /**
   * Enqueue a byte request for future execution.
   *
   * @param queueName pull queue name for this request
   * @param uid unique identifier for this request
   * @param bytes byte payload for this request, sent base64 encoded
   * @param execTime unix time for when this request should be executed
   *
   * @see #enqueueText(String, String, String)
   * @see #enqueueTextAt(String, String, String, long)
   */
  public HttpResponse2 enqueueBytesAt(String queueName, String uid, byte[] bytes, long execTime) throws IOException {
    return execute(taskRequests.enqueueBytesAtRequest(queueName, uid, bytes, execTime));
  }

  /**
   * The result of an enqueue operation.
   */
  public static class EnqueueResult {
    /** the response of the first request */
    public final HttpResponse2 response;

    /** the response of the enqueue request, if one was made */
    public final Optional<HttpResponse2> alternateResponse;

    /** Create a result with a single response. */
    public EnqueueResult(HttpResponse2 response) {
      this.response = response;
      this.alternateResponse = Optional.absent();
    }

    /** Create a result with two responses. */
    public EnqueueResult(HttpResponse2 response, HttpResponse2 alternateResponse) {
      this.response = response;
      this.alternateResponse = Optional.of(alternateResponse);
    }

    /** Determine the success of the enqueue operation. */
    public boolean isSuccess() {
      // When an enqueue was made, its response decides. A failed direct call that was enqueued
      // therefore counts as a success. Otherwise the direct response decides.
      return alternateResponse.or(response).isSuccess();
    }
  }

  /**
   * Execute a request directly and enqueue it for execution now if that fails.
   * <p>
   * For full definitions of the parameters, see
   * {@link #enqueueRequest(String, HttpRequest2, long, String, boolean)}
   *
   * @return the direct response alone if it succeeded, otherwise together
   *          with the response of the enqueue request.
   */
  public EnqueueResult enqueueIfAbsent(String queueName, HttpRequest2 request, String uid, boolean isBase64)
      throws IOException {

    // try the request directly
    HttpResponse2 response = taskClient.execute(request);

    // read the body; its content is not used
    response.getAsString();

    // The request goes to its own URL through the task client, not to the Task Service. Only on
    // failure is it enqueued, with the current time as exec time.
    if (response.isSuccess()) {
      // nothing left to enqueue
      return new EnqueueResult(response);
    } else {
      // otherwise enqueue the request
      HttpResponse2 enqueueResponse = enqueueRequest(queueName, request, System.currentTimeMillis(), uid, isBase64);

      // read the body; its content is not used
      enqueueResponse.getAsString();

      // Both responses are kept; isSuccess looks at the enqueue response.
      return new EnqueueResult(response, enqueueResponse);
    }
  }

  /**
   * Enqueue an HTTP request for execution.
   *
   * @param queueName queue name for this request
   * @param request HTTP request to be executed in the future
   * @param execTime when to execute this request
   * @param uid unique identifier to attach this request too
   *        (null or empty if you do not want one)
   * @param isBase64 whether the body is base64 encoded
   * 
   * @return response when this request is saved  into the task queue
   *         <i>not</i> when its actually executed
   */
  public HttpResponse2 enqueueRequest(String queueName, HttpRequest2 request, long execTime,
      String uid, boolean isBase64) throws IOException {
    // Only the Content-Type and Content-Encoding headers of the request are forwarded; see
    // TaskRequestFactory.enqueueRequestBuilder.
    return execute(taskRequests.enqueueRequestBuilder(queueName, request, execTime, uid, isBase64));
  }

  /**
   * Enqueue a request with all parameters given explicitly.
   *
   * @return response when this request is saved  into the task queue
   *         <i>not</i> when its actually executed
   *
   * @see #enqueueRequest(String, HttpRequest2, long, String, boolean)
   * @see #enqueueText(String, String, String)
   * @see #enqueueTextAt(String, String, String, long)
   * @see #enqueueBytes(String, String, byte[])
   * @see #enqueueBytesAt(String, String, byte[], long)
   */
  public HttpResponse2 enqueueFull(String queueName,
                                   String webHookUrl,
                                   String contentType,
                                   String method,
                                   String body, // may be base64 encoded
                                   long execTime,
                                   String uid,
                                   boolean isBase64,
                                   String contentEncoding
                                   ) throws IOException {
    // A blank method, body, content encoding or uid is left out of the form. The other parameters
    // are always sent.
    return execute(
        taskRequests.enqueueFullRequest(
          queueName, webHookUrl, contentType, method,
          body, execTime, uid, isBase64, contentEncoding));
  }

  /**
   * Register a queue with the given retry schedule, timeout and rate limit.
   * An existing queue is not overridden.
   *
   * @param retrySchedule the retry schedule of the queue
   * @param httpTimeoutMillis max wait time for the webhooks
   * @param isIdempotent whether the queue is idempotent
   */
  public HttpResponse2 registerQueue(String queueName,
                                    List<Long> retrySchedule,
                                    Integer httpTimeoutMillis,
                                    Integer rateLimit,
                                    boolean isIdempotent) throws IOException {

    // The cast unboxes httpTimeoutMillis, so a null timeout throws NullPointerException here. A
    // null rate limit is refused by the builder. As in QueueRegistrationFactory, the rate limit is
    // maxTasks and the second flag overrideIfExists; the first flag takes idempotency.
    QueueConfig config = QueueConfig.builder(queueName)
        .setRetryDelays(retrySchedule)
        .setTimeoutMillis((long) httpTimeoutMillis)
        .setMaxTasks(rateLimit)
        .setFirstFlag(isIdempotent)
        .setSecondFlag(false) // never override an existing queue
        .build();

    return registerQueueConfig(config);
  }


  /**
   * Sends the config unchanged, including its overrideIfExists flag; registerQueue always sets
   * that flag to false.
   */
  public HttpResponse2 registerQueueConfig(QueueConfig config) throws IOException {
    return execute(taskRequests.registerQueueRequest(config));
  }

  /**
   * Lease at most one task from the given queue.
   * <p>
   * @param queueName the queue to access
   * @param leaseSeconds number of seconds to lease this task before attempting
   *        to use it again
   *        <p>
   * @return the result, whose task is null if none was leased
   */
  public SingleTaskPullResult peekFirst(String queueName, int leaseSeconds)
      throws IOException, TaskServiceException {
    // Leases with a count of one, so at most one task is taken from the queue.
    PullTaskBatch batch = listLeases(queueName, leaseSeconds, 1);
    // An empty batch gives a null task rather than an exception.
    PullTask first = batch.hasTasks() ? batch.getTasks().get(0) : null;
    return new SingleTaskPullResult(first,
                                    batch.getLeaseSeconds(),
                                    batch.getLeaseStartMillis(),
                                    batch.getExecCount()
                                    );
  }

  /**
   * List tasks in the given queue and attempt to lease them.
   * <p>
   * @param queueName the queue to access
   * @param leaseSeconds number of seconds to lease this task before attempting
   *        to use it again
   * @param count number of PullTask's to return
   *        <p>
   * @return a batch of tasks with at most "count" successfully leased tasks
   */
  public PullTaskBatch listLeases(String queueName, int leaseSeconds, int count)
      throws IOException, TaskServiceException {
    HttpRequestBuilder builder = taskRequests.listLeasesRequest(queueName);
    builder.setParam("seconds", Integer.toString(leaseSeconds));
    builder.setParam("count", Integer.toString(count));

    // A failed call is not re-sent, because the lease client has no retries.
    HttpResponse2 response = leaseClient.execute(builder.build());
    // Taken after the response arrives, and shared by every task in the batch.
    final long leaseStartMillis = System.currentTimeMillis();
    // Error statuses throw the unchecked TaskServiceException carrying the status code and body.
    if (response.isError()) {
      throw new TaskServiceException(response.getStatusCode(), response.getResponse());
    }

    final JsonNode json = response.getAsJsonNode();
    // numSeen, oldestTaskSeen and result must be present. get returns null for a missing field,
    // and the call made on it then throws NullPointerException.
    final int numSeen = json.get("numSeen").intValue();
    final long oldestTaskSeen = json.get("oldestTaskSeen").longValue();
    // path instead of get, so a missing mostRetries reads as 0.
    final int mostRetries = json.path("mostRetries").intValue();
    final JsonNode result = json.get("result");
    final List<PullTask> tasks = new ArrayList<>();

    for ( final JsonNode t : result ) {
      // Each entry needs queueName, body, uid, execTimeMillis, lock and execCount. The stored
      // execCount is raised by one to count this lease: a task with execCount 0 arrives here with
      // 1.
      tasks.add(
        new PullTask(t.get("queueName").textValue(),
        t.get("body").textValue(),
        t.get("uid").textValue(),
        t.get("execTimeMillis").longValue(),
        leaseSeconds,
        leaseStartMillis,
        Locks.readLock(t.get("lock")),
        t.get("execCount").intValue() + 1)
        );
    }

    return new PullTaskBatch(tasks, numSeen, oldestTaskSeen, mostRetries);
  }

  /**
   * Extend the lease of a PullTask.
   *
   * @return {@code true} iff the extension request was successful
   */
  public boolean extendLease(PullTask task, int leaseSeconds) throws IOException {
    // Goes through the task client, not the retry-free lease client. A failure status is logged
    // and returns false; only I/O errors throw.
    HttpResponse2 response = execute(taskRequests.leaseRequest(task, leaseSeconds));
    if (response.isSuccess()) {
      return true;
    } else {
      LOG.error("Failed to modify pull task lease {}: {}", task, response.toString(true));
      return false;
    }
  }

  /**
   * Reschedule a PullTask.
   *
   * @return {@code true} iff the reschedule request was successful
   */
  public boolean rescheduleTask(PullTask task, long newExecTimeMillis) throws IOException {
    // Same pattern as extendLease: a failure status is logged and returns false.
    HttpResponse2 response = execute(taskRequests.rescheduleRequest(task, newExecTimeMillis));
    if (response.isSuccess()) {
      return true;
    } else {
      LOG.error("Failed to reschedule pull task {}: {}", task, response.toString(true));
      return false;
    }
  }

  /**
   * Finishes a leased task, deleting it if finishing fails.
   *
   * @return {@code true} if the task was finished.  a 404 from either
   * request also counts as finished
   */
  public boolean finishTask(PullTask task) throws IOException {
    // Both calls are DELETE requests. The finish path is tried first, and the task itself is
    // deleted only when finishing fails.
    HttpResponse2 finishResponse = deleteTask(task, finishPathFormat);
    if (finishResponse.isSuccess()) {
      return true;
    }

    // This DELETE is sent even when finish returned 404. A 404 from either call counts as
    // finished.
    HttpResponse2 deleteResponse = deleteTask(task, taskPathFormat);
    return finishResponse.getStatusCode() == 404 ||
           deleteResponse.isSuccess() ||
           deleteResponse.getStatusCode() == 404;
  }

  /**
   * Whether this queue contains no tasks scheduled to execute at a future time.
   */
  public Boolean isIdle(String queueName) {
    // Returns a Boolean that is never null. A non-200 status, an I/O error or a missing
    // containsFutureWork field all end in IllegalStateException. The catch replaces anything
    // raised inside the try, including the exception thrown just below.
    try {
      HttpResponse2 response = execute(taskRequests.containsFutureWorkRequest(queueName));
      if (response.getStatusCode() != 200) {
        throw new IllegalStateException("Cannot contact Task Service");
      } else {
        // Idle means the service reports no future work.
        return !response.getAsJsonNode().get("containsFutureWork").booleanValue();
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot contact Task Service");
    }
  }

  private HttpResponse2 deleteTask(PullTask task, String pathFormat) throws IOException {
    return execute(taskRequests.deleteTaskRequest(task, pathFormat));
  }

  /**
   * Gets a single task.
   * <p>
   * @param queueName queue from where to get task
   * @param uid uid associated to desired task
   * @param execTime time at which task will execute
   * <p>
   * @return the desired QueuedRequest
   * @throws TaskServiceException if the service returns an error
   */
  public QueuedRequest getTask(
      String queueName, String uid,
      long execTime) throws IOException {
    // Error statuses throw TaskServiceException. The uid is escaped as one path segment.
    HttpResponse2 response = execute(taskRequests.getTaskRequest(queueName, uid, execTime));
    if (response.isError()) {
      throw new TaskServiceException(response.getStatusCode(),
          response.getResponse());
    }
    return QueuedRequestJson.readRequest(response.getAsJsonNode());
  }

  /**
   * Lists tasks of a queue.
   * <p>
   * @param queueName the queue from which to list tasks
   * @param startRow the row to start listing from
   * @param resultSize the maximum number of tasks to return
   * <p>
   * @return a TaskBatch with the listed tasks
   * @throws TaskServiceException if tasks could not be listed
   */
  public TaskBatch listTasks(String queueName, long startRow, int resultSize) 
      throws IOException {
    HttpResponse2 response = execute(taskRequests.listTasksRequest(queueName, startRow, resultSize));
    if (response.isError()) {
      throw new TaskServiceException(response.getStatusCode(),
          response.getResponse());
    }
    final JsonNode json = response.getAsJsonNode();

    // Both values are read as the service sends them. resultCount is not compared with the number
    // of entries in result.
    final int resultCount = json.get("resultCount").intValue();
    final long lastExecTime = json.get("lastResultExecTime").longValue();

    final JsonNode resultJson = json.get("result");
    final List<QueuedRequest> result =  new ArrayList<>(resultJson.size());

    for (final JsonNode r : json.get("result")) {
      result.add(QueuedRequestJson.readRequest(r));
    }
    return new TaskBatch(result, lastExecTime, resultCount);
  }

  /**
   * Recalibrates a queue
   * <p>
   * @param queueName the queue to recalibrate
   * <p>
   * @return whether the recalibrate succeeded or not
   * @throws TaskServiceException if the service returns an error
   */
  public boolean recalibrate(String queueName) throws IOException {
    HttpResponse2 response = execute(taskRequests.recalibrateRequest(queueName));
    if (response.isError()) {
      throw new TaskServiceException(response.getStatusCode(),
                                     response.getResponse());
    }

    // The success body is parsed as a Boolean and unboxed.
    return response.getAs(Boolean.class);
  }

  /** closes both http clients */
  public void shutdown() {
    // Closes the task client even when the caller supplied it.
    taskClient.close();
    leaseClient.close();
  }

  /**
   * Every call except lease listing and the direct call in enqueueIfAbsent goes through here.
   */
  private HttpResponse2 execute(HttpRequestBuilder request) throws IOException {
    HttpRequest2 req = request.build();
    return taskClient.execute(req);
  }
}
