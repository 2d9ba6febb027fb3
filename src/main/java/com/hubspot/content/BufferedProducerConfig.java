/*
 * Defines the tuning settings of the buffered producer and reads them from a Properties object
 * whose keys all start with "buffered.producer.". The nested builder both stores the values and
 * implements the config interface, so the builder returned by fromProperties is itself the config.
 * Settings missing from the properties keep their field defaults, 0 for the numbers and false for
 * dropping.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.Properties;
import java.util.function.Function;

public interface BufferedProducerConfig extends BuilderSource<BufferedProducerConfig.BufferedProducerConfigBuilder> {
  int getDrainingThreads();

  int getBufferSize();

  int getDrainSleepMs();

  int getBatchSize();

  int getRetries();

  int getBackoffMs();

  boolean isAllowDroppedMessages();

  public static BufferedProducerConfig fromProperties(Properties properties) {
    return BufferedProducerConfigBuilder.parseProperties(properties);
  }

  /**
   * Setters return the builder for chaining, and the getters expose the same fields through the
   * interface.
   */
  static class BufferedProducerConfigBuilder extends ImmutableBuilderBase<BufferedProducerConfig, BufferedProducerConfigBuilder> implements BufferedProducerConfig {
    private int drainingThreads;
    private int bufferSize;
    private int drainSleepMs;
    private int batchSize;
    private int retries;
    private int backoffMs;
    /**
     * With this left false, a full buffer with no fallback makes enqueue throw instead of dropping
     * the message.
     */
    private boolean allowDroppedMessages = false;

    private static final String CONFIG_PREFIX = "buffered.producer.";

    public BufferedProducerConfigBuilder setDrainingThreads(int drainingThreads) {
      this.drainingThreads = drainingThreads;
      return this;
    }

    @Override
    public boolean isAllowDroppedMessages() {
      return allowDroppedMessages;
    }

    public BufferedProducerConfigBuilder setAllowDroppedMessages(boolean allowDroppedMessages) {
      this.allowDroppedMessages = allowDroppedMessages;
      return this;
    }

    public BufferedProducerConfigBuilder setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
      return this;
    }

    public BufferedProducerConfigBuilder setDrainSleepMs(int drainSleepMs) {
      this.drainSleepMs = drainSleepMs;
      return this;
    }

    public BufferedProducerConfigBuilder setBatchSize(int batchSize) {
      this.batchSize = batchSize;
      return this;
    }

    public BufferedProducerConfigBuilder setRetries(int retries) {
      this.retries = retries;
      return this;
    }

    public BufferedProducerConfigBuilder setBackoffMs(int backoffMs) {
      this.backoffMs = backoffMs;
      return this;
    }

    @Override
    public int getDrainingThreads() {
      return drainingThreads;
    }

    @Override
    public int getBufferSize() {
      return bufferSize;
    }

    @Override
    public int getDrainSleepMs() {
      return drainSleepMs;
    }

    @Override
    public int getBatchSize() {
      return batchSize;
    }

    @Override
    public int getRetries() {
      return retries;
    }

    @Override
    public int getBackoffMs() {
      return backoffMs;
    }

    private static BufferedProducerConfigBuilder parseProperties(Properties properties) {
      BufferedProducerConfigBuilder builder = new BufferedProducerConfigBuilder();
      // A key is applied only when present, for example "buffered.producer.draining.threads";
      // Integer.valueOf throws NumberFormatException on a non-numeric value, which fails the whole
      // parse.
      getOptional(properties, "draining.threads", Integer::valueOf).ifPresent(builder::setDrainingThreads);
      getOptional(properties, "buffer.size", Integer::valueOf).ifPresent(builder::setBufferSize);
      getOptional(properties, "drain.sleep.time.ms", Integer::valueOf).ifPresent(builder::setDrainSleepMs);
      getOptional(properties, "produce.batch.size", Integer::valueOf).ifPresent(builder::setBatchSize);
      getOptional(properties, "produce.retries", Integer::valueOf).ifPresent(builder::setRetries);
      getOptional(properties, "produce.backoff.ms", Integer::valueOf).ifPresent(builder::setBackoffMs);
      // Boolean.valueOf yields true only for "true" in any letter case; any other value that is
      // present sets false.
      getOptional(properties, "allow.dropped.messages", Boolean::valueOf).ifPresent(builder::setAllowDroppedMessages);
      return builder;
    }

    private static <T> Optional<T> getOptional(Properties properties, String key, Function<String, T> conversionFn) {
      // A missing property gives an empty Optional, and the conversion is skipped.
      return Optional.ofNullable(properties.getProperty(CONFIG_PREFIX + key)).map(conversionFn);
    }
  }
}
