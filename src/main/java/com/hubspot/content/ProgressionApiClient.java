/*
 * Reads and writes per-parent progress timestamps through an HTTP progression API whose base URL
 * is read from configuration on every request. Each pair of progression name and parent id becomes
 * a name-based UUID, and that UUID is the only id the API sees. fetchTimestamps maps those UUIDs
 * back to parent ids before returning. startProgressReporter returns a tracker that keeps the
 * latest markProgress time and posts it through updateTimestamp on a fixed-rate daemon thread,
 * with one final post on close. Every response passes through checkResponse, which throws on a
 * non-success status before the body is used.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.collect.Maps;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ProgressionApiClient {

  private static final Logger LOG = LoggerFactory.getLogger(ProgressionApiClient.class);

  private final HttpClient2 httpClient;
  private final ConfigValue<String> baseUrl;

  @Inject
  public ProgressionApiClient(
      @Named(ProgressionHttpModule.PROGRESSION_CLIENT_NAME) final HttpClient2 httpClient,
      @Named("progression.client.base.url") final ConfigValue<String> baseUrl) {
    this.httpClient = httpClient;
    this.baseUrl = baseUrl;
  }

  public Map<String, Long> fetchTimestamps(final String progressionName, final Iterable<String> parentIds)
      throws IOException {

    final HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
        .setUrl(baseUrl.get() + "/progressions/timestamps")
        .setContentType(ContentType2.JSON);

    // Remembers which parent id produced each derived UUID, so the API's UUID-keyed answer can be
    // translated back.
    final Map<String, String> clientIds = Maps.newHashMap();
    for (final String parentId : parentIds) {
      final String clientId = progressionId(progressionName, parentId);

      requestBuilder.addQueryParam("progressionId", clientId);
      clientIds.put(clientId, parentId);
    }

    // checkResponse throws IllegalStateException on a failed call, so the body is parsed only for
    // successful responses.
    final HttpResponse2 response = checkResponse(httpClient.execute(requestBuilder.build()));
    final Map<String, Long> apiTimestamps = response.getAs(new TypeReference<Map<String, Long>>() {});

    final Map<String, Long> parentTimestamps = Maps.newHashMapWithExpectedSize(clientIds.size());
    // A returned key that was never requested has no entry in clientIds, so its value would land
    // under a null key in this HashMap.
    for (final Map.Entry<String, Long> timestamp : apiTimestamps.entrySet()) {
      parentTimestamps.put(clientIds.get(timestamp.getKey()), timestamp.getValue());
    }

    return parentTimestamps;
  }

  public void updateTimestamp(final String progressionName, final String parentId, final long timestamp)
      throws IOException {
    // The derived UUID goes into the path and the timestamp goes in as a query parameter; a
    // failing status throws through checkResponse.
    final HttpRequest2 request = HttpRequest2.newBuilder()
        .setUrl(baseUrl.get() + String.format("/progressions/%s/timestamp", progressionId(progressionName, parentId)))
        .addQueryParam("timestamp", timestamp)
        .setMethod(HttpMethod.POST)
        .build();

    checkResponse(httpClient.execute(request));
  }

  /**
   * interval is in seconds. The first report is sent one interval after this call, and only if
   * markProgress was called in the meantime.
   */
  public ProgressTracker startProgressReporter(final String progressionName, final String parentId,
                                               final int interval) {
    return new ProgressReporterImpl(progressionName, parentId, interval);
  }

  private static String progressionId(final String progressionName, final String parentId) {
    // nameUUIDFromBytes gives a deterministic MD5-based UUID, so the same name and parent id
    // always map to the same API id.
    return UUID.nameUUIDFromBytes(ByteUtils.toBytes(progressionName + ":" + parentId)).toString();
  }

  private HttpResponse2 checkResponse(final HttpResponse2 response) {
    // The exception message carries both the status code and the response body to help with
    // diagnosis.
    Preconditions.checkState(
        response.isSuccess(),
        "Got invalid response from progression api: [%s] %s", response.getStatusCode(), response.getAsString());
    return response;
  }

  /**
   * Acts both as the tracker handed to callers and as the periodic task run by its own
   * single-thread scheduler.
   */
  class ProgressReporterImpl implements ProgressTracker, Runnable {
    /**
     * Holds the epoch-millis time of the latest markProgress call; 0 means there is nothing to
     * report.
     */
    private final AtomicLong pendingTime = new AtomicLong(0);
    private final ScheduledExecutorService executor;
    private final String progressionName;
    private final String entityId;

    private ProgressReporterImpl(final String progressionName, final String entityId,
                                 final int interval) {
      // Each reporter owns one daemon thread, named after its progression and entity, so it does
      // not keep the JVM alive.
      this.executor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory(
          String.format("progress-%s-%s", progressionName, entityId)));
      // scheduleAtFixedRate throws IllegalArgumentException if interval is zero or negative.
      this.executor.scheduleAtFixedRate(this, interval, interval, TimeUnit.SECONDS);

      this.progressionName = progressionName;
      this.entityId = entityId;
    }

    @Override
    public void markProgress() {
      // Overwrites the pending value, so several marks between two runs collapse into one report
      // of the latest time.
      pendingTime.set(System.currentTimeMillis());
    }

    @Override
    public void close() throws IOException {
      // shutdown stops later scheduled runs, and the direct run() then flushes any pending time on
      // the caller's thread. Because of getAndSet, a run already in flight cannot send the same
      // timestamp again.
      executor.shutdown();
      run();
    }

    @Override
    public void run() {
      try {
        // Atomically takes the pending time and resets it to 0, so each mark is posted at most
        // once. A mark that arrives after this point waits for the next run.
        final long timestamp = pendingTime.getAndSet(0);
        if (timestamp > 0) {
          updateTimestamp(progressionName, entityId, timestamp);
        }
      } catch (Throwable t) {
        LOG.error("Error updating progression progress", t);
      }
    }
  }

}
