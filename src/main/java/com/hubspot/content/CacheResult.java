/*
 * Outcome of one memcached read: a stored value, an absent entry, a not-found marker or a locked
 * marker. The three markers are shared singletons with null values, cast to whatever T the caller
 * asks for.
 */
package com.hubspot.content;

public class CacheResult<T> {

  private static final CacheResult ABSENT = new CacheResult<>(false, false, false, null);
  /**
   * The not-found marker also reports hasValue true, so isValuePresent cannot tell it from a real
   * value; isNotFound can.
   */
  private static final CacheResult NOT_FOUND = new CacheResult<>(true, true, false, null);
  private static final CacheResult LOCKED = new CacheResult<>(true, false, true, null);

  private final T value;
  private final boolean hasValue;
  private final boolean notFound;
  private final boolean locked;

  public CacheResult(boolean hasValue, boolean notFound, boolean locked, T value) {
    this.hasValue = hasValue;
    this.notFound = notFound;
    this.locked = locked;
    this.value = value;
  }

  public static <T> CacheResult<T> of(T t) {
    return new CacheResult<>(true, false, false, t);
  }

  public static <T> CacheResult<T> absent() {
    @SuppressWarnings("unchecked")
    CacheResult<T> result = ABSENT;
    return result;
  }

  public static <T> CacheResult<T> notFoundMarker() {
    @SuppressWarnings("unchecked")
    CacheResult<T> result = NOT_FOUND;
    return result;
  }

  public static <T> CacheResult<T> lockedMarker() {
    @SuppressWarnings("unchecked")
    CacheResult<T> result = LOCKED;
    return result;
  }

  public T getValue() {
    return value;
  }

  public boolean isValuePresent() {
    return hasValue;
  }

  public boolean isNotFound() {
    return notFound;
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * False for absent, locked, and a result built with of(null).
   */
  public boolean isPresentOrNotFound() {
    return value != null || notFound;
  }

}
