/*
 * Pairs a deserialized version with its snapshot id, the author details and the time it was
 * updated.
 */
package com.hubspot.content;

public class VersionedResult<T> {
  /**
   * Stays 0 unless set; attachUsers sets it only when the snapshot has an authorAt.
   */
  private long updatedAt;
  private T object;
  private VersionAuthor user;
  private Long id;

  public VersionedResult() {}

  public VersionedResult(Long id, T object, VersionAuthor user, long updatedAt) {
    this.id = id;
    this.object = object;
    this.user = user;
    this.updatedAt = updatedAt;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public VersionAuthor getUser() {
    return user;
  }

  public void setUser(VersionAuthor user) {
    this.user = user;
  }

  public T getObject() {
    return object;
  }

  public void setObject(T object) {
    this.object = object;
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }
}
