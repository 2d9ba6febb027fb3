package com.hubspot.content;

import java.util.Objects;

/**
 * A cache key tagged with the version of its bucket at the time of the lookup. When the bucket's
 * version moves on, the same object gives a different key, so older entries are no longer hit.
 */
public final class VersionedKey<T> {
  private final T object;
  private final long version;
  private final int bucket;

  public VersionedKey(T object, long version, int bucket) {
    this.object = object;
    this.version = version;
    this.bucket = bucket;
  }

  public T getObject() {
    return object;
  }

  public long getVersion() {
    return version;
  }

  public int getBucket() {
    return bucket;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof VersionedKey)) {
      return false;
    }
    VersionedKey<?> that = (VersionedKey<?>) o;
    return version == that.version && bucket == that.bucket && Objects.equals(object, that.object);
  }

  @Override
  public int hashCode() {
    return Objects.hash(object, version, bucket);
  }

  @Override
  public String toString() {
    return object + "@" + version + "/" + bucket;
  }
}
