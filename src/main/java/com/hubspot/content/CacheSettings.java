package com.hubspot.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cache sizing and expiry hints for a model type. Each model sets the attributes that its cache
 * understands; the rest keep their defaults (0 means unset).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheSettings {
  int initialSize() default 0;

  int minSize() default 0;

  int maxSize() default 0;

  int maximumSize() default 0;

  int concurrencyLevel() default 0;

  long ttl() default 0;

  long ttlSeconds() default 0;

  long minRefresh() default 0;

  long expireSeconds() default 0;

  long refreshSeconds() default 0;

  long expireAfterWrite() default 0;

  long expireAfterWriteSeconds() default 0;

  long expireAfterAccessSeconds() default 0;

  long expireAfterWriteMillis() default 0;

  long expireAfterAccessMillis() default 0;

  long refreshAfterWriteMillis() default 0;

  int evictionSizeMb() default 0;

  double targetMemRatio() default 0;

  long evictionCheckIntervalSeconds() default 0;
}
