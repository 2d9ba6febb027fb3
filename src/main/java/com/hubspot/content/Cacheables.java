package com.hubspot.content;

public final class Cacheables {

  private Cacheables() {
  }

  /**
   * One shared predicate serves every type because it never reads its argument.
   */
  @SuppressWarnings("unchecked")
  private static final CacheablePredicate<Object> ALWAYS = o -> true;

  public static <T> CacheablePredicate<T> alwaysCacheable() {
    return (CacheablePredicate<T>) ALWAYS;
  }

  /**
   * An interface whose objective is to determine whether an object should be cached.
   */
  public interface CacheablePredicate<T> {
    boolean isCacheable(T instance);
  }
}
