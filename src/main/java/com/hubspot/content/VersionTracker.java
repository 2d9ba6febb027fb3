package com.hubspot.content;

import java.util.List;

public interface VersionTracker {
  public long getVersion(Object key);

  public <T> VersionedKey<T> toVersionedKey(T key);

  public List<Long> getVersions();

  /**
   * Index into the list returned by getVersions.
   */
  public int getBucket(Object key);

  public void addVersionListener(VersionListener listener);

  /**
   * Receives the full per-bucket lists, indexed by bucket, before and after a change.
   */
  interface VersionListener {
    public void onChange(List<Long> oldVersions, List<Long> newVersions) throws Exception;
  }

  /**
   * Add a listener that will be invoked, at some point in the future, when the version of an object changes.
   */
  public void addListener(Runnable callback);

  public void removeListener(Runnable callback);
}
