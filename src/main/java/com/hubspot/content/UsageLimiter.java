package com.hubspot.content;

import com.google.common.base.Function;
import com.google.seventeen.common.base.Throwables;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.collect.ImmutableSet;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Manages usage limit cache and access */
public abstract class UsageLimiter {

  /**
   * Per-key usage from weightOf, cached until expiry or eviction so checks don't recompute it.
   */
  private final LoadingCache<Integer, Long> cache;
  private final Set<Integer> exemptKeys;
  private final Value2<Long> limitSupplier;
  private final Value2<Boolean> enabledSupplier;

  public UsageLimiter(
    GuavaCacheFactory cacheFactory,
    int maxSize,
    int expireMillis,
    Value2<Long> limitSupplier,
    Value2<Boolean> enabledSupplier
  ) {
    // No keys are exempt.
    this(
      cacheFactory,
      maxSize,
      expireMillis,
      limitSupplier,
      enabledSupplier,
      ImmutableSet.of()
    );
  }

  public UsageLimiter(
    GuavaCacheFactory cacheFactory,
    int maxSize,
    int expireMillis,
    Value2<Long> limitSupplier,
    Value2<Boolean> enabledSupplier,
    Set<Integer> exemptKeys
  ) {
    this.cache =
      cacheFactory
        .<Integer, Long>newBuilder(getNamespace())
        .maximumSize(maxSize)
        .expireAfterWrite(expireMillis, TimeUnit.MILLISECONDS)
        .buildWithFunction((Function<Integer, Long>) key -> weightOf(key));
    this.exemptKeys = exemptKeys;
    this.limitSupplier = limitSupplier;
    this.enabledSupplier = enabledSupplier;
  }

  public abstract String getNamespace();

  /** @param key the object key used in the cache */
  public abstract long weightOf(int key);

  public abstract ObjectType getObjectType();

  /**
   * Checks the limit value in the cache to see if the
   * value is below the nominal limit value.
   *
   * @param key the key to check
   * @throws LimitExceededException if the limit is exceeded
   */
  public void checkLimit(int key) {
    // Objects with keys being in this set are exempt from limit checks
    if (exemptKeys.contains(key)) {
      return;
    }

    // The enabled flag and the limit are read on every call, so changes apply at once. Cached
    // usage may lag by up to expireMillis.
    if (enabledSupplier.get()) {
      try {
        long currentValue = cache.get(key);
        long limit = limitSupplier.get();
        // Strictly greater: usage equal to the limit passes, such as 100 of 100.
        if (currentValue > limit) {
          throw new LimitExceededException(getObjectType(), key, limit);
        }
      } catch (ExecutionException e) {
        // Loader failures are rethrown unchecked.
        throw Throwables.propagate(e);
      }
    }
  }

  public boolean isEnabled() {
    return enabledSupplier.get();
  }

  public long getLimit() {
    return limitSupplier.get();
  }
}
