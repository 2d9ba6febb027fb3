/*
 * Writes batches of Kafka messages to rotating files uploaded to S3 instead of sending them to a
 * broker. send converts each KeyedMessage with MessageConverter for the LOCAL_TO_S3 target, and
 * writeToFallback stamps it with a timestamp, a CRC32 checksum and two names, then appends it
 * length-delimited to the shared upload stream under the instance lock. The static computeHash and
 * hasValidHash let a reader check each record against its stored checksum. Instances are made only
 * through FallbackProducerFactory, and close closes the upload stream.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;
import com.yammer.metrics.core.Meter;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;

public class FallbackProducer extends BatchProducer<String, byte[]> implements Closeable {

  /**
   * Combined in buildFileConfig with a random UUID and the index suffix, so each producer instance
   * writes under its own file prefix.
   */
  private static final String FALLBACK_PATH_PATTERN = "fallback-messages/%Y/%m/%d/%s-";
  private static final String FILE_SUFFIX_PATTERN = "-%index";

  /**
   * Holds the shared config and converter so one FallbackProducer can be made for each
   * secondary-topic producer passed to create.
   */
  public static class FallbackProducerFactory {
    private final ConfigSource config;
    private final MessageConverter messageConverter;

    @Inject
    public FallbackProducerFactory(ConfigSource config, MessageConverter messageConverter) {
      this.config = config;
      this.messageConverter = messageConverter;
    }

    public Producer<String, byte[]> create(SecondaryTopicProducer secondaryTopicProducer) {
      return new FallbackProducer(config, messageConverter, secondaryTopicProducer);
    }
  }

  private static final HashFunction CRC32_HASH = Hashing.crc32();

  private final RotatingS3OutputStream fileWriter;
  private final MessageConverter messageConverter;
  private final String name;
  private final String clusterName;

  private final Meter writesMeter = HubMetricsRegistry.getInstance().meter("kafka fallback writes", "messages");
  private final Meter failedWritesMeter = HubMetricsRegistry.getInstance().meter("kafka fallback failed writes", "messages");

  /**
   * The upload stream is opened here, so a failing config read or S3 setup makes the constructor
   * throw.
   */
  private FallbackProducer(ConfigSource config, MessageConverter messageConverter, SecondaryTopicProducer secondaryTopicProducer) {
    this.name = secondaryTopicProducer.getClusterName();
    this.clusterName = secondaryTopicProducer.getSecondaryTopic();
    this.messageConverter = messageConverter;
    this.fileWriter = new S3Uploader().openUploadStream(buildFileConfig(config));
  }

  public String getClusterName() {
    return name;
  }

  public void close() {
    fileWriter.close();
  }

  @Override
  public void send(List<KeyedMessage<String, byte[]>> messages) {
    messages.stream()
        .map(m -> messageConverter.buildMessage(m, KafkaMessageProtos.EncodingTargets.EncodingTarget.LOCAL_TO_S3))
        .forEach(this::writeToFallback);
  }

  private void writeToFallback(KafkaMessageProtos.EncodingTargets message) {
    // The checksum is computed from the message before these changes and covers only payload, key
    // and topic, so the added timestamp and names do not affect it.
    message = message.toBuilder()
        .setTimestamp(System.currentTimeMillis())
        .setChecksum(computeHash(message))
        .setName(name)
        .setClusterName(clusterName)
        .build();
    // The lock makes write and flush one step, so records from concurrent send calls never
    // interleave in the stream.
    synchronized (this) {
      try {
        message.writeDelimitedTo(fileWriter);
        fileWriter.flush();
        writesMeter.mark();
      } catch (IOException e) {
        failedWritesMeter.mark();
        // Wrapped as unchecked because send cannot throw IOException; once one record fails, the
        // remaining messages of that batch are not written.
        throw new RuntimeException("Failed to write message to local fallback.", e);
      }
    }
  }

  private RotatingFileConfig buildFileConfig(ConfigSource config) {
    return new RotatingFileConfig.Builder()
        .setRotating(true)
        .setUploading(true)
        .setPathPattern(FALLBACK_PATH_PATTERN + UUID.randomUUID() + FILE_SUFFIX_PATTERN)
        .setMaxFileSize(config.getLong("kafka.fallback.producer.max.file.size"))
        .setMaxFileAge(config.getLong("kafka.fallback.producer.max.file.age"))
        .setBucket(config.getString("kafka.fallback.producer.s3.bucket"))
        .setAwsKey(config.getString("kafka.fallback.producer.aws.key"))
        .setAwsSecret(config.getString("kafka.fallback.producer.aws.secret"));
  }

  /**
   * Compute a CRC32 checksum over the payload, key and topic of a message.
   */
  public static int computeHash(KafkaMessageProtos.EncodingTargets target) {
    // Input order is payload bytes, then key, then topic, the strings as UTF-8; any checker must
    // feed the same fields in the same order to get a matching value.
    return CRC32_HASH.newHasher()
        .putBytes(target.getMessage().toByteArray())
        .putString(target.getKey(), StandardCharsets.UTF_8)
        .putString(target.getTopic(), StandardCharsets.UTF_8)
        .hash().asInt();
  }

  /**
   * Verify that the stored checksum matches the message contents.
   */
  public static boolean hasValidHash(KafkaMessageProtos.EncodingTargets target) {
    // True only when the stored checksum equals a fresh hash of the same fields; e.g. a record
    // whose key was altered after writing fails.
    return target.getChecksum() == computeHash(target);
  }

}
