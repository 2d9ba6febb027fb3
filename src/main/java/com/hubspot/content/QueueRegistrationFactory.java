/*
 * Builds the queue configuration shared by both registration caches: a fixed retry schedule, a
 * 30-second timeout, a max-task limit and an override flag, both chosen by the caller.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QueueRegistrationFactory {

  private static int MINUTE_BUCKET_COUNT = 20;
  private static int HOUR_BUCKET_COUNT = 336;  // Two weeks' worth.
  private static long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
  private static long TIMEOUT_MILLIS = 30000;

  private static List<Long> minuteBuckets = QueueConfig.exponentialDelays(TimeUnit.MINUTES, MINUTE_BUCKET_COUNT);
  private static List<Long> hourBuckets = QueueConfig.constantDelays(HOUR_MILLIS, HOUR_BUCKET_COUNT);

  public static QueueConfig createRegistration(String queueName, int rateLimit, boolean overrideIfExists) {
    // A new list per call leaves the shared static bucket lists untouched; retries use the 20
    // minute-based delays first, then the 336 hour-based ones.
    List<Long> retryDelays = new ArrayList<Long>();
    retryDelays.addAll(minuteBuckets);
    retryDelays.addAll(hourBuckets);

    return QueueConfig
        .builder(queueName)
        .setRetryDelays(retryDelays)
        .setTimeoutMillis(TIMEOUT_MILLIS)
        .setFirstFlag(true)
        .setMaxTasks(rateLimit)
        .setSecondFlag(overrideIfExists)
        .build();
  }
}
