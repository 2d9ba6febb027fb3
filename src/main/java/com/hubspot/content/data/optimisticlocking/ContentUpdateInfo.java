/*
 * Value holding the latest update of a piece of content: its timestamp, plus an optional editor
 * username, session id and update id. It has getters only.
 */
package com.hubspot.content.data.optimisticlocking;

import java.util.Optional;

public class ContentUpdateInfo {

  private Long updated;
  private Optional<String> username;
  private Optional<Long> sessionId;
  private Optional<Long> updateId;

  /**
   * Leaves every field null, including the Optional ones, so the getters return null rather than
   * an empty Optional.
   */
  public ContentUpdateInfo() {
  }

  public ContentUpdateInfo(long updated, Optional<String> username, Optional<Long> sessionId, Optional<Long> updateId) {
    this.updated = updated;
    this.username = username;
    this.sessionId = sessionId;
    this.updateId = updateId;
  }

  public Long getUpdated() {
    return updated;
  }

  public Optional<String> getUsername() {
    return username;
  }

  public Optional<Long> getSessionId() {
    return sessionId;
  }

  public Optional<Long> getUpdateId() {
    return updateId;
  }
}
