/*
 * Holds the current and latest version strings and the download link for a newer release, as built
 * by UpdateChecker and shown on the index page.
 */
package com.hubspot.content;

public class UpdateInfo {
  private final String currentVersion;
  private final String latestVersion;
  private final String downloadUrl;

  public UpdateInfo(String currentVersion, String latestVersion, String downloadUrl) {

    this.currentVersion = currentVersion;
    this.latestVersion = latestVersion;
    this.downloadUrl = downloadUrl;
  }

  public String getCurrentVersion() {
    return currentVersion;
  }

  public String getLatestVersion() {
    return latestVersion;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }
}
