/*
 * Enumerates content action kinds; each constant stores a fixed lowercase, hyphen-separated label,
 * which getTypeString returns as given to the constructor.
 */
package com.hubspot.content;

public enum ContentActionType {
  PORTAL("portal"),
  TRIAL("trial"),
  REANIMATE("reanimate"),
  SCHEDULE_DEACTIVATION("schedule-deactivation"),
  SUSPEND("suspend"),
  UPDATE_MIGRATION_STATUS("update-migration-status");

  String typeString;

  private ContentActionType(String typeString) {
    this.typeString = typeString;
  }

  public String getTypeString() {
    return typeString;
  }
}
