/*
 * Asset kinds for CDN uploads; each constant's folder name becomes one segment of the upload key.
 */
package com.hubspot.content.data.templates;

public enum AssetType {
  TEMPLATE_ASSETS("template_assets"), MODULE_ASSETS("module_assets");

  private String folderName;

  AssetType(String folderName) {
    this.folderName = folderName;
  }

  public String getFolderName() {
    return folderName;
  }
}
