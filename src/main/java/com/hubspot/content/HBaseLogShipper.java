/*
 * Ships records of HBase operations to a Kafka topic as protobuf messages, from a daemon thread
 * that the constructor starts. That thread loops without end. On each pass drainAndShip first
 * syncs HBaseActivityLogger with the enabled flag through refreshEnabled, then drains up to
 * drainSize queued OperationLog entries, turns each into a message with toMessage and sends it
 * with ship. Draining repeats while shipping is enabled; once it is disabled the thread pauses for
 * sleepWhenDisabledMs between checks. The shippingEnabled flag and the lazily created producer are
 * state that the shipping thread reads and writes on each pass.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.LogShipperProtos.Message2;
import com.hubspot.content.LogShipperProtos.Message2;
import com.hubspot.content.LogShipperProtos.Message2.MessageStatus;
import com.hubspot.content.LogShipperProtos.Message2.MultiOps;
import com.hubspot.content.LogShipperProtos.Message2.MultiOps;
import com.hubspot.content.LogShipperProtos.Message2.OperationType;
import com.hubspot.hbase.cdh5.deepcover.stats.HBaseActivityLogger;
import com.hubspot.hbase.cdh5.deepcover.stats.OperationLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Singleton;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class HBaseLogShipper {

  private final static Logger LOGGER = LoggerFactory.getLogger(HBaseLogShipper.class);
  private static final String USER_NAME_ENV = "HADOOP_USER_NAME";

  private final Value2<Integer> bufferSize;
  private final Value2<Boolean> enabled;
  private final String group;
  private final Provider<Producer<String, byte[]>> producerProvider;
  private final Value2<String> topic;
  private final String hadoopUser;

  /**
   * Last state pushed to HBaseActivityLogger; refreshEnabled compares against it so that enable
   * and disable are called only when the configured flag changes.
   */
  private boolean shippingEnabled = false;

  private final Random random = new Random();
  /**
   * Created on the first send by getProducer, so the provider is not consulted while shipping
   * stays disabled or the queue stays empty.
   */
  private Producer<String, byte[]> producer = null;

  private final Value2<Integer> drainSize;
  private final Value2<Integer> sleepWhenDisabledMs;
  private final Value2<Integer> sleepWhenNoWorkMs;

  /**
   * Operation types absent from this map leave the message without an operation type, which also
   * skips every type-specific field in toMessage.
   */
  private static final ImmutableMap<OperationLog.Type, Message2.OperationType> TYPE_MAP =
      ImmutableMap.<OperationLog.Type, OperationType>builder()
          .put(OperationLog.Type.DELETE, Message2.OperationType.DELETE)
          .put(OperationLog.Type.GET, Message2.OperationType.GET)
          .put(OperationLog.Type.INCREMENT, Message2.OperationType.INCREMENT)
          .put(OperationLog.Type.MULTI, Message2.OperationType.MULTI)
          .put(OperationLog.Type.PUT, Message2.OperationType.PUT)
          .put(OperationLog.Type.SCANNER_FETCH, Message2.OperationType.SCANNER_FETCH)
          .put(OperationLog.Type.CHECK_AND_DELETE, Message2.OperationType.CHECK_AND_DELETE)
          .put(OperationLog.Type.CHECK_AND_PUT, Message2.OperationType.CHECK_AND_PUT)
          .put(OperationLog.Type.MUTATION, Message2.OperationType.MUTATION)
          .put(OperationLog.Type.APPEND, Message2.OperationType.APPEND)
          .put(OperationLog.Type.EXISTS, Message2.OperationType.EXISTS)
          .build();

  /**
   * Statuses absent from this map leave both status and success unset.
   */
  private static final ImmutableMap<OperationLog.Status, Message2.MessageStatus> STATUS_MAP =
      ImmutableMap.<OperationLog.Status, MessageStatus>builder()
          .put(OperationLog.Status.SUCCESS, Message2.MessageStatus.SUCCESS)
          .put(OperationLog.Status.FAIL, Message2.MessageStatus.FAIL)
          .put(OperationLog.Status.NOT_SERVING_REGION, Message2.MessageStatus.NOT_SERVING_REGION)
          .put(OperationLog.Status.UNKNOWN_SCANNER, Message2.MessageStatus.UNKNOWN_SCANNER)
          .put(OperationLog.Status.REGION_SERVER_STOPPED, Message2.MessageStatus.REGION_SERVER_STOPPED)
          .build();

  @Inject
  public HBaseLogShipper(ClusterConfig clusterConfig,
                         @Named("hubspot.hbase.logshipper.enabled") Value2<Boolean> enabled,
                         @Named("hubspot.hbase.logshipper.enabled.if.not.deployed") Boolean enabledIfNotDeployed,
                         Environment2 environment,
                         @Named("hubspot.hbase.logshipper.buffersize") Value2<Integer> bufferSize,
                         @Named("hubspot.hbase.logshipper.kafka.topic") Value2<String> topic,
                         @Named(KafkaProducerModule.ASYNC_PRODUCER_KEY) Provider<Producer<String, byte[]>> producerProvider,
                         @Named("hubspot.hbase.logshipper.buffer.drain.size") Value2<Integer> drainSize,
                         @Named("hubspot.hbase.logshipper.sleep.when.disabled.ms") Value2<Integer> sleepWhenDisabledMs,
                         @Named("hubspot.hbase.logshipper.sleep.when.no.work.ms") Value2<Integer> sleepWhenNoWorkMs) {
    // Outside a deployed environment the configured flag is replaced by a fixed false unless
    // enabledIfNotDeployed is true, so the shipper never enables the activity logger there.
    if (!environment.isDeployed() && !enabledIfNotDeployed) {
      LOGGER.info("HBase->Kafka Log Shipper disabled because not deployed and enabledIfNotDeployed was false");
      this.enabled = FixedValue.of(false);
    } else {
      this.enabled = enabled;
    }

    this.bufferSize = bufferSize;
    this.drainSize = drainSize;

    this.group = clusterConfig.getGroup();
    this.topic = topic;
    // Read once at construction; when the variable is unset, the hadoop user field is left out of
    // every message.
    this.hadoopUser = System.getenv(USER_NAME_ENV);
    this.producerProvider = producerProvider;
    this.sleepWhenDisabledMs = sleepWhenDisabledMs;
    this.sleepWhenNoWorkMs = sleepWhenNoWorkMs;
    // The loop starts as soon as the object is built, so each instance runs its own thread; as a
    // daemon it does not keep the JVM alive.
    ShipperThread shipper = new ShipperThread();
    Thread thread = new Thread(shipper, "HBase Log Shipping Thread");
    thread.setDaemon(true);
    thread.start();
  }

  class ShipperThread implements Runnable {
    @Override
    public void run() {
      // noinspection InfiniteLoopStatement
      while (true) {
        try {
          // noinspection StatementWithEmptyBody
          while (drainAndShip()) {
          }
          // Reached only after drainAndShip reports shipping disabled, so this pause sets how long
          // a re-enable can take to be noticed.
          Thread.sleep(sleepWhenDisabledMs.get());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  /**
   * Pushes changes of the configured flag to HBaseActivityLogger and returns the resulting state.
   * Example: a flag of true while shippingEnabled is false calls enable once with the current
   * bufferSize; later calls with the flag still true change nothing until it turns false, which
   * calls disable.
   */
  protected boolean refreshEnabled() {
    boolean isEnabled = enabled.get();
    if (isEnabled != shippingEnabled) {
      if (isEnabled) {
        LOGGER.info("Enabling hbase log shipping with buffersize {}", bufferSize.get());
        HBaseActivityLogger.enable(bufferSize.get());
        shippingEnabled = true;
      } else {
        LOGGER.info("disabling hbase log shipping");
        HBaseActivityLogger.disable();
        shippingEnabled = false;
      }
    }
    return shippingEnabled;
  }

  protected boolean drainAndShip() throws InterruptedException {
    boolean isEnabled = refreshEnabled();
    if (isEnabled) {
      final int max = drainSize.get();
      final List<OperationLog> operations = new ArrayList<>(max);
      // drainTo moves at most max entries out of the shared queue into the list; the capacity hint
      // above matches that bound.
      int actual = HBaseActivityLogger.OPERATION_LOG.drainTo(operations, max);
      if (actual > 0) {
        for (OperationLog log : operations) {
          ship(log);
        }
      }

      // An empty drain sleeps so the caller's loop, which repeats while this returns true, does
      // not spin; a drainSize of 0 makes every pass sleep.
      if (actual == 0) {
        Thread.sleep(sleepWhenNoWorkMs.get());
      }
    }
    return isEnabled;
  }

  private void ship(OperationLog log) {
    try {
      LOGGER.debug("shipping operationlog {} ", log);
      Message2 protoMessage = toMessage(log);
      // A random key from 0 to 127 spreads messages over partitions rather than sending them all
      // under one key.
      String key = Integer.toString(random.nextInt(128));
      KeyedMessage<String, byte[]> message = new KeyedMessage<>(topic.get(), key, protoMessage.toByteArray());
      getProducer().send(message);
    } catch (Exception ignored) {
      // shipping is best effort; failures are dropped
    }
  }

  /**
   * Lazily fetches one producer from the provider and reuses it for all later sends.
   */
  private Producer<String, byte[]> getProducer() {
    if (producer == null) {
      producer = producerProvider.get();
    }
    return producer;
  }

  /**
   * Copies an OperationLog into a protobuf message, treating null strings and negative numbers as
   * absent and leaving those fields unset; group and hadoop user come from this shipper rather
   * than from the log.
   */
  Message2 toMessage(OperationLog log) {
    final Message2.Builder builder = Message2.newBuilder();

    if (log.clusterName != null) {
      builder.setClusterName(log.clusterName);
    }

    if (group != null) {
      builder.setGroup(group);
    }

    if (hadoopUser != null) {
      builder.setHadoopUser(hadoopUser);
    }

    if (log.timestamp >= 0) {
      builder.setTimestamp(log.timestamp);
    }

    final OperationType operationType = TYPE_MAP.get(log.type);
    if (operationType != null) {
      builder.setOperationType(operationType);
    }

    if (log.tableName != null) {
      builder.setTableName(log.tableName);
    }

    if (log.regionName != null) {
      builder.setRegionName(log.regionName);
    }

    if (log.hostName != null) {
      builder.setHostName(log.hostName);
    }

    if (log.numOperations >= 0) {
      builder.setNumOperations(log.numOperations);
    }

    if (log.numResults >= 0) {
      builder.setNumResults(log.numResults);
    }

    if (log.bytesInResults >= 0) {
      builder.setBytesInResults(log.bytesInResults);
    }

    if (log.elapsedTimeMs >= 0) {
      builder.setElapsedTimeMs(log.elapsedTimeMs);
    }

    // Only the fields for the mapped type are added: scanner caching and id for scanner fetches,
    // per-kind counts for MULTI and MUTATION, the check result for check-and-put or
    // check-and-delete, and the single flag for APPEND or EXISTS.
    if (OperationType.SCANNER_FETCH == operationType) {
      builder.setScannerCaching(log.scannerCaching);
      builder.setScannerId(log.scannerId);
    } else if (OperationType.MULTI == operationType || OperationType.MUTATION == operationType) {
      MultiOps.Builder multiBuilder = MultiOps.newBuilder();

      if (log.multiNumDelete >= 0) {
        multiBuilder.setMultiNumDelete(log.multiNumDelete);
      }

      if (log.multiNumGet >= 0) {
        multiBuilder.setMultiNumGet(log.multiNumGet);
      }

      if (log.multiNumPut >= 0) {
        multiBuilder.setMultiNumPut(log.multiNumPut);
      }

      if (log.multiNumIncrement >= 0) {
        multiBuilder.setMultiNumIncrement(log.multiNumIncrement);
      }

      if (log.multiNumAppend >= 0) {
        multiBuilder.setMultiNumAppend(log.multiNumAppend);
      }

      // MultiOps is attached even when every count was negative and left unset.
      builder.setMultiOps(multiBuilder.build());
    } else if (OperationType.CHECK_AND_DELETE == operationType || OperationType.CHECK_AND_PUT == operationType) {
      builder.setCheckedOperationPassed(log.checkedOperationPassed);
    } else if (operationType == OperationType.APPEND) {
      builder.setAppendReturnsResults(log.appendReturnsResults);
    } else if (operationType == OperationType.EXISTS) {
      builder.setExists(log.exists);
    }

    // Records when this message was built, separate from the log's own timestamp.
    builder.setShippedTimestamp(System.currentTimeMillis());

    final MessageStatus messageStatus = STATUS_MAP.get(log.status);
    if (messageStatus != null) {
      builder.setStatus(messageStatus);
      // success is derived from the mapped status and is true only for SUCCESS.
      builder.setSuccess(messageStatus == MessageStatus.SUCCESS);
    }

    // writeToWal is sent only together with a non-negative request size.
    if (log.bytesInRequest >= 0) {
      builder.setBytesInRequest(log.bytesInRequest);
      builder.setWriteToWal(log.writeToWal);
    }

    if (log.timeSinceLastNext >= 0) {
      builder.setTimeSinceLastNext(log.timeSinceLastNext);
    }

    if (log.numFilters >= 0) {
      builder.setNumFilters(log.numFilters);
    }

    if (log.bytesInRequestTotal >= 0) {
      builder.setBytesInRequestTotal(log.bytesInRequestTotal);
    }

    if (log.bytesInResultsTotal >= 0) {
      builder.setBytesInResultsTotal(log.bytesInResultsTotal);
    }

    if (log.numOperationsTotal >= 0) {
      builder.setNumOperationsTotal(log.numOperationsTotal);
    }

    if (log.multiNumGetTotal >= 0) {
      builder.setMultiNumGetTotal(log.multiNumGetTotal);
    }

    if (log.multiNumPutTotal >= 0) {
      builder.setMultiNumPutTotal(log.multiNumPutTotal);
    }

    if (log.multiNumDeleteTotal >= 0) {
      builder.setMultiNumDeleteTotal(log.multiNumDeleteTotal);
    }

    if (log.multiNumIncrementTotal >= 0) {
      builder.setMultiNumIncrementTotal(log.multiNumIncrementTotal);
    }

    if (log.multiNumAppendTotal >= 0) {
      builder.setMultiNumAppendTotal(log.multiNumAppendTotal);
    }

    // multiId uses -1 as its absent marker, unlike the other fields, so any other negative value
    // is still copied.
    if (log.multiId != -1) {
      builder.setMultiId(log.multiId);
    }

    return builder.build();
  }
}
