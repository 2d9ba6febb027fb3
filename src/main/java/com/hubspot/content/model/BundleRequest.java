/*
 * Options for requesting an asset bundle: editor and click-map UI switches, bundle expansion,
 * local assets, revision preview, and two static version strings. Jackson ignores unknown
 * properties when reading it.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BundleRequest {
  private boolean contentEditorUI;
  private boolean inpageEditorUI;
  private boolean emailClickMap;
  private boolean expandedBundle;
  private boolean localAssets;
  private boolean revisionPreview;
  private String staticVersion;
  private String emailStaticVersion;

  /**
   * Every flag starts false and both version strings start empty, so a request with no fields set
   * still has non-null versions; the setters themselves accept null.
   */
  public BundleRequest() {
    contentEditorUI = false;
    inpageEditorUI = false;
    emailClickMap = false;
    expandedBundle = false;
    localAssets = false;
    revisionPreview = false;
    staticVersion = "";
    emailStaticVersion = "";
  }

  public boolean getContentEditorUI() {
    return contentEditorUI;
  }
  public void setContentEditorUI(boolean contentEditorUI) {
    this.contentEditorUI = contentEditorUI;
  }

  public boolean getInpageEditorUI() {
    return inpageEditorUI;
  }

  public void setInpageEditorUI(boolean inPageEditorUI) {
    this.inpageEditorUI = inPageEditorUI;
  }

  /**
   * Compact accessors for the revision-preview flag, same pattern as the others.
   */
  public void setRevisionPreview(boolean revisionPreview) { this.revisionPreview = revisionPreview; }
  public boolean getRevisionPreview() { return revisionPreview; }

  public boolean getEmailClickMap() {
    return emailClickMap;
  }

  public void setEmailClickMap(boolean emailClickMap) {
    this.emailClickMap = emailClickMap;
  }

  public boolean getExpandedBundle() {
    return expandedBundle;
  }

  public void setExpandedBundle(boolean expandedBundle) {
    this.expandedBundle = expandedBundle;
  }

  public boolean getLocalAssets() {
    return localAssets;
  }

  public void setLocalAssets(boolean localAssets) {
    this.localAssets = localAssets;
  }

  public String getStaticVersion() {
    return staticVersion;
  }

  /**
   * Replaces the empty default; passing null leaves the version null.
   */
  public void setStaticVersion(String staticVersion) {
    this.staticVersion = staticVersion;
  }

  /**
   * Email counterpart of the static version string, starting empty.
   */
  public String getEmailStaticVersion() { return emailStaticVersion; }

  public void setEmailStaticVersion(String emailStaticVersion) {
    this.emailStaticVersion = emailStaticVersion;
  }
}
