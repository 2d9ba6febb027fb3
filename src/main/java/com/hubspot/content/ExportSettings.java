/*
 * Base settings read from an export task's body: portal id, recipient email, export type, output
 * format and an optional user id. userId starts as absent rather than null, but setUserId stores
 * whatever it is given, including null.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class ExportSettings {
  private int portalId;
  private String email;
  private ExportType app;
  private ExportFormat format;
  private Optional<Integer> userId = Optional.absent();

  protected ExportSettings() {}

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ExportType getApp() {
    return app;
  }

  public void setApp(ExportType app) {
    this.app = app;
  }

  public ExportFormat getFormat() {
    return format;
  }

  public void setFormat(ExportFormat format) {
    this.format = format;
  }

  public Optional<Integer> getUserId() {
    return userId;
  }

  public void setUserId(Optional<Integer> userId) {
    this.userId = userId;
  }
}
