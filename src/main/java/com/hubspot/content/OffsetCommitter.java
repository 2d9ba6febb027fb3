/*
 * Commits processed Kafka offsets and pauses consumption when work falls behind. Each run first
 * checks the age of the oldest uncompleted offset in the OffsetTracker: past the pause limit it
 * moves the shared StreamState from RUNNING to PAUSED and polls until the age drops under the
 * resume limit, or throws once the fatal age or the pause timeout is reached. It then commits, for
 * each tracked partition that has a committable offset, that offset to the matching cluster's
 * consumer and records it locally, retrying each commit. All limits are read from Value2 at each
 * check.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.google.twenty.common.base.Stopwatch;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OffsetCommitter implements Runnable {
  /**
   * Up to five attempts per offset on any exception, waiting on a Fibonacci schedule capped at two
   * seconds; after the fifth failure the retryer throws.
   */
  private final static Retryer<Void> offsetCommitRetryer = RetryerBuilder.<Void>newBuilder()
      .retryIfException()
      .withStopStrategy(StopStrategies.stopAfterAttempt(5))
      .withWaitStrategy(DynamicWaitStrategies.fibonacciWait(TimeUnit.SECONDS, 2L, TimeUnit.SECONDS))
      .build();
  private static final Logger LOGGER = LoggerFactory.getLogger(OffsetCommitter.class);

  private final ImmutableMap<String, ConsumerWrapper> consumersByClusterName;
  private final OffsetTracker offsetStore;
  private final AtomicReference<StreamState> streamState;
  private final ShutdownCoordinator shutdownCoordinator;

  private final Value2<Long> pauseMaxAgeMs;
  private final Value2<Long> resumeMaxAgeMs;
  private final Value2<Long> fatalMaxAgeMs;
  private final Value2<Long> checkPeriodMs;
  private final Value2<Long> pauseStateTimeoutMs;

  public OffsetCommitter(Collection<ConsumerWrapper> consumers,
                         OffsetTracker offsetStore,
                         ConfigSource configSource,
                         AtomicReference<StreamState> streamState,
                         ShutdownCoordinator shutdownCoordinator) {
    this.offsetStore = offsetStore;
    this.streamState = streamState;
    this.shutdownCoordinator = shutdownCoordinator;

    // Keyed by cluster name so commitOffset can find the consumer for a partition;
    // ImmutableMap.Builder throws if two consumers report the same cluster name.
    this.consumersByClusterName = indexByClusterName(consumers);

    // Stored as Value2 and read with get() at each use, so every check sees the current value.
    this.pauseMaxAgeMs = configSource.getLongValue("hubspot.kafka.utils.consumer.uncompleted.pause.maxage.ms");
    this.resumeMaxAgeMs = configSource.getLongValue("hubspot.kafka.utils.consumer.uncompleted.resume.maxage.ms");
    this.fatalMaxAgeMs = configSource.getLongValue("hubspot.kafka.utils.consumer.uncompleted.fatal.maxage.ms");
    this.checkPeriodMs = configSource.getLongValue("hubspot.kafka.utils.consumer.uncompleted.check.period.ms");
    this.pauseStateTimeoutMs = configSource.getLongValue("hubspot.kafka.utils.consumer.pause.state.timeout");
  }

  @Override
  public void run() {
    // The age check runs before committing, so a run that pauses holds back commits until the
    // stream resumes; any failure, including UncompletedOffsetException, is rethrown unchecked
    // from run.
    try {
      checkUncompletedOffsetAge();
      commitOffsets();
    } catch (Throwable t) {
      throw Throwables.propagate(t);
    }
  }

  public void commitOffsets() throws Exception {
    for (Map.Entry<ClusterTopicPartition, PartitionOffsets> entry : offsetStore.getPartitionOffsets().entrySet()) {
      PartitionOffsets offsets = entry.getValue();
      // Absent means nothing new to commit for this partition, so it is skipped.
      Optional<Long> nextCommit = offsets.nextCommittable();
      if (nextCommit.isPresent()) {
        commitOffset(entry.getKey(), nextCommit.get());
      }
    }
  }

  private void checkUncompletedOffsetAge() throws InterruptedException, UncompletedOffsetException {
    final long offsetAge = offsetStore.maxUncompletedAge();
    if (offsetAge > pauseMaxAgeMs.get()) {
      // The compare-and-set makes the pause a single transition: if the state is already PAUSED or
      // SHUTDOWN when the age is too high, this throws IllegalStateException instead of pausing
      // again.
      if (streamState.compareAndSet(StreamState.RUNNING, StreamState.PAUSED)) {
        LOGGER.warn("Detected uncompleted offset of age {} > {} ms! Pausing work.", offsetAge, pauseMaxAgeMs.get());
        waitForCatchUp();
      } else {
        throw new IllegalStateException("stream state was not RUNNING");
      }
    }
  }

  private void waitForCatchUp() throws InterruptedException, UncompletedOffsetException {
    final Stopwatch stopwatch = Stopwatch.createStarted();
    // With a timeout of 60000 ms and a period of 5000 ms this polls about twelve times; each pass
    // sleeps before reading the age.
    while (stopwatch.elapsed(TimeUnit.MILLISECONDS) < pauseStateTimeoutMs.get()) {
      Thread.sleep(checkPeriodMs.get());
      final long offsetAge = offsetStore.maxUncompletedAge();
      // The fatal limit is tested before the resume limit; an age between the resume and fatal
      // limits falls through and keeps waiting.
      if (offsetAge >= fatalMaxAgeMs.get()) {
        LOGGER.error("Detected uncompleted offset age {} > {} ms! We have to shut down NOW.", offsetAge, fatalMaxAgeMs.get());
        throw new UncompletedOffsetException("Oldest uncompleted offset is above the fatal age.");
      } else if (offsetAge < resumeMaxAgeMs.get()) {
        if (streamState.compareAndSet(StreamState.PAUSED, StreamState.RUNNING)) {
          LOGGER.info("Detected uncompleted offset age {} < {} ms. We can now start running again.", offsetAge, resumeMaxAgeMs.get());
          return;
        } else {
          throw new IllegalStateException("stream state was not PAUSED");
        }
      }
      LOGGER.warn("Detected uncompleted offset age {}. We need to keep waiting for the consumer to catch up.", offsetAge);
    }
    // circuit breaker
    LOGGER.error("Waited longer than {} ms to catch up uncompleted offset! Shut down NOW!", pauseStateTimeoutMs.get());
    // Reached when the pause timeout passed without recovery; the state is left PAUSED when this
    // throws.
    throw new UncompletedOffsetException("Trying to wait for uncompleted work to catch up for too long.");
  }

  public static class UncompletedOffsetException extends Exception {
    UncompletedOffsetException(String s) {
      super(s);
    }
  }

  /**
   * The whole check-and-commit sits inside the retried task, so every attempt rereads both the
   * local and the broker offset.
   */
  private void commitOffset(final ClusterTopicPartition topicPartition, final long nextOffsetToCommit) throws Exception {



    final Callable<Void> task = new Callable<Void>() {



      @Override
      public Void call() throws Exception {

      // Locking the tracker keeps the read of the last committed offset and the local commit below
      // together against other code that locks the same object.
      synchronized(offsetStore) {
        try {
          final Optional<Long> existingCommittedOffset = offsetStore.getLastCommitted(topicPartition.getTopic(),
                                                                                      topicPartition.getClusterName(),
                                                                                      topicPartition.getPartition());
          if (existingCommittedOffset.isPresent()) {
            // Local offsets may only move forward; e.g. last committed 120 and next 110 throws,
            // and the retryer repeats until its attempts run out.
            Preconditions.checkArgument(existingCommittedOffset.get() <= nextOffsetToCommit,
                "%s Went backwards in local committed offset! Previous: %s; Now: %s",
                topicPartition,
                existingCommittedOffset.get(),
                nextOffsetToCommit);

            // Same offset as already committed means nothing new, so no broker call is made.
            if (existingCommittedOffset.get() == nextOffsetToCommit) {
              return null;
            }
          }

          final ConsumerWrapper connector = consumersByClusterName.get(topicPartition.getClusterName());
          final Optional<Long> kafkaCommittedOffset = connector.getOffset(topicPartition.getTopic(), topicPartition.getPartition());

          // When the broker already holds an equal or later offset, the local record is moved up
          // to the broker's value instead of committing backwards; e.g. next 100 and broker 150
          // sets the local offset to 150.
          if (kafkaCommittedOffset.isPresent() && nextOffsetToCommit <= kafkaCommittedOffset.get()) {
            LOGGER.debug("{} Not committing next offset of {} to kafka because local committedOffset={} is stale -- kafka committedOffset={}",
                topicPartition, nextOffsetToCommit, existingCommittedOffset, kafkaCommittedOffset.get());
            offsetStore.commit(topicPartition.getTopic(), topicPartition.getClusterName(), topicPartition.getPartition(), kafkaCommittedOffset.get());
          } else {
            // Broker commit comes before the local record, so if it throws the local offset stays
            // unchanged and the next attempt tries again.
            connector.commitOffset(topicPartition.getTopic(), topicPartition.getPartition(), nextOffsetToCommit);
            offsetStore.commit(topicPartition.getTopic(), topicPartition.getClusterName(), topicPartition.getPartition(), nextOffsetToCommit);
            LOGGER.debug("{} Committed offset={}", topicPartition, nextOffsetToCommit);
          }
          return null;
        } catch (Exception e) {
          // Logged on every failed attempt, then rethrown so the retryer counts it.
          LOGGER.error("{} Could not commit offset={}", topicPartition, nextOffsetToCommit, e);
          throw Throwables.propagate(e);
        }
      }
      }
    };

    offsetCommitRetryer.call(task);
  }

  private static ImmutableMap<String, ConsumerWrapper> indexByClusterName(final Collection<ConsumerWrapper> wrapped) {
    final ImmutableMap.Builder<String, ConsumerWrapper> result = ImmutableMap.builder();
    for (ConsumerWrapper connector : wrapped) {
      result.put(connector.getClusterName(), connector);
    }
    return result.build();
  }
}
