/*
 * Supplies a per-topic Limiter built through ConfigSource.newDerivedValue from a settings value. A
 * topic-specific key is preferred over a global one.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class RateLimitProvider {

  private final ConfigSource settings;

  @Inject
  public RateLimitProvider(ConfigSource settings) {
    this.settings = settings;
  }

  public Value2<Limiter> getRateLimiter(String topic) {
    final Value2<String> setting = rateLimitSetting(topic);
    return settings.newDerivedValue(setting, () -> {
      // Integer.valueOf throws NumberFormatException on a non-numeric or null setting.
      final int rateLimit = Integer.valueOf(setting.get());

      // Zero or negative means unlimited; for example, a setting of 50 gives a limiter created
      // with rateLimited(50).
      if (rateLimit > 0) {
        return Limiters2.rateLimited(rateLimit);
      }

      return Limiters2.unlimited();
    }).build();
  }

  private static final Joiner dotJoiner = Joiner.on('.');
  private Value2<String> rateLimitSetting(String topic) {

    // For topic "events" the keys are "kafka.events.producer.log.rate.limit.per.second" and then
    // "kafka.producer.log.rate.limit.per.second", handed to getFirstSetting in that order.
    final String[] keys = new String[]{dotJoiner.join("kafka", topic, "producer.log.rate.limit.per.second"),
      "kafka.producer.log.rate.limit.per.second"};

    return new OptionalAwareValue<String>() {
      @Override
      public String get() {
        // Settings are read on each get, so the value reflects the current settings.
        return settings.getFirstSetting(keys);
      }
    };

  }

}
