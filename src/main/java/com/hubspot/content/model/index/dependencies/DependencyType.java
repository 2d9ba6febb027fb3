/*
 * Ties each kind of dependency to a string key, a UI name and the id of the matching
 * CosIndexObjectType constant.
 */
package com.hubspot.content.model.index.dependencies;

import com.hubspot.content.model.index.CosIndexObjectType;

public enum DependencyType {
  /**
   * Ids are read from CosIndexObjectType when this enum is initialized; CODED_FILES gets 23 from
   * EXTENSION_RESOURCE, and its UI name is set separately from that constant's label.
   */
  CODED_FILES("coded_files", "Coded File", CosIndexObjectType.EXTENSION_RESOURCE.getId()),
  CUSTOM_WIDGET("custom_widget", "Custom Module", CosIndexObjectType.CUSTOM_WIDGET.getId()),
  /**
   * A global module maps to WIDGET (16), not to CUSTOM_WIDGET (47), which custom modules use.
   */
  GLOBAL_WIDGET("global_widget", "Global Module", CosIndexObjectType.WIDGET.getId()),
  PLACEMENT("placement", "Call-To-Action", CosIndexObjectType.PLACEMENT.getId()),
  FORM("form", "Form", CosIndexObjectType.FORM.getId()),
  /**
   * The two form entries use hyphenated keys, while the other keys use underscores.
   */
  FORM_NOTIFICATION_EMAIL("form-notification-email-address", "form notification email address", CosIndexObjectType.EMAIL_ADDRESS.getId()),
  FORM_WORKFLOW_TRIGGER("form-workflow-trigger", "form workflow", CosIndexObjectType.WORKFLOW.getId()),
  LAYOUT("layout", "Template", CosIndexObjectType.LAYOUT.getId());

  private String type;
  private String uiType;
  private int cosIndexObjectTypeId;

  DependencyType (String type, String uiType, int cosIndexObjectTypeId) {
    this.type = type;
    this.uiType = uiType;
    this.cosIndexObjectTypeId = cosIndexObjectTypeId;
  }

  public String getType() {
    return type;
  }

  public String getUiType() {
    return uiType;
  }

  public int getCosIndexObjectTypeId() {
    return cosIndexObjectTypeId;
  }
}
