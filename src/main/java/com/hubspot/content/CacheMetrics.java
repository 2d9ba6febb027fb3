/*
 * Publishes a Guava cache's size and statistics as gauges in the default Yammer metrics registry,
 * each named by the given prefix plus a suffix and grouped under the given class. Each gauge holds
 * the cache and reads it again whenever its value is requested, so it tracks the live cache rather
 * than a snapshot.
 */
package com.hubspot.content;

import com.google.common.cache.Cache;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;

public class CacheMetrics {
  /**
   * For prefix "pages", the gauges are named "pages-approxSize", "pages-hitRate" and so on. The
   * values read through stats() stay zero unless the cache was built to record statistics.
   */
  public static void registerCacheGauges(final Cache cache, final Class<?> aClass, final String prefix) {
    // Guava's size() is an approximate entry count, which is why the gauge is named approxSize.
    Metrics.defaultRegistry().newGauge(aClass, prefix + "-approxSize", new Gauge<Long>() {
      public Long value() {
        return cache.size();
      }
    });

    // Guava reports averageLoadPenalty as mean load time in nanoseconds, and returns 0 before any
    // load has happened.
    Metrics.defaultRegistry().newGauge(aClass, prefix + "-averageLoadPenalty", new Gauge<Double>() {
      public Double value() {
        return cache.stats().averageLoadPenalty();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-evictionCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().evictionCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-hitCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().hitCount();
      }
    });

    // hitRate is hits divided by requests, and Guava returns 1.0 when there have been no requests.
    Metrics.defaultRegistry().newGauge(aClass, prefix + "-hitRate", new Gauge<Double>() {
      public Double value() {
        return cache.stats().hitRate();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-loadCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().loadCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-loadExceptionCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().loadExceptionCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-loadExceptionRate", new Gauge<Double>() {
      public Double value() {
        return cache.stats().loadExceptionRate();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-loadSuccessCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().loadSuccessCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-missCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().missCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-missRate", new Gauge<Double>() {
      public Double value() {
        return cache.stats().missRate();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-requestCount", new Gauge<Long>() {
      public Long value() {
        return cache.stats().requestCount();
      }
    });

    Metrics.defaultRegistry().newGauge(aClass, prefix + "-totalLoadTime", new Gauge<Long>() {
      public Long value() {
        return cache.stats().totalLoadTime();
      }
    });
  }
}
