/*
 * Wraps an ExtensionResource for listings: the constructor copies its metadata fields, while both
 * source getters return empty strings so template bodies are left out. It adds a display path set
 * separately and a builtin flag derived from the path.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.model.ExtensionResource;

public class HydratedTemplateDto extends ExtensionResource {
  private static final long serialVersionUID = 6634449393991135817L;
  private String displayPath;

  /**
   * Source text is not among the copied fields; getters that are not overridden return only the
   * values copied here.
   */
  public HydratedTemplateDto(ExtensionResource resource) {
    setId(resource.getId());
    setUserMeta(resource.getUserMeta());
    setTemplateType(resource.getTemplateType());
    setIsOriginal(resource.getIsOriginal());
    setIsAvailableForNewContent(resource.getIsAvailableForNewContent());
    setIsApproved(resource.getIsApproved());
    setPath(resource.getPath());
    setAlwaysInTemplateEditor(resource.getAlwaysInTemplateEditor());
    setExtensionId(resource.getExtensionId());
    setDeletedAt(resource.getDeletedAt());
    setCategoryId(resource.getCategoryId());
    setBuffer(resource.getBuffer());
    setAuthorAt(resource.getAuthorAt());
    setAuthor(resource.getAuthor());
    setAlwaysInTemplateEditor(resource.getAlwaysInTemplateEditor());
    setExtensionName(resource.getExtensionName());
    setLastUsed(resource.getLastUsed());
    setPortalId(resource.getPortalId());
    setLabel(resource.getLabel());
    setJsonBody(resource.getJsonBody());
  }

  /**
   * Overridden to return "" whatever the superclass holds, which keeps large template bodies out
   * of list payloads.
   */
  @Override
  public String getSource() {
    return "";
  }

  @Override
  public String getAnnotatedSource() {
    return "";
  }

  /**
   * True for any path beginning with "hubspot", such as "hubspot_default/…"; the path must be
   * non-null, because the copied path is dereferenced directly.
   */
  public boolean getIsBuiltin() {
    return getPath().startsWith("hubspot");
  }

  /**
   * Not set by the constructor, so it stays null until a caller sets it.
   */
  public void setDisplayPath(String path) {
    this.displayPath = path;
  }

  public String getDisplayPath() {
    return this.displayPath;
  }
}
