/*
 * Body of the restore request; versionId holds the version timestamp handed to restoreVersion.
 */
package com.hubspot.content;

public class VersionRestoreRequest {
  private Long versionId;

  public Long getVersionId() {
    return versionId;
  }

  public void setVersionId(Long versionId) {
    this.versionId = versionId;
  }
}
