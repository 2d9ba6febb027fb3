package com.hubspot.content;

/**
 * Audit record of a location, without an id: which location, its name, what was done, when and
 * through which authentication source.
 */
public abstract class LocationAuditEggBase extends LocationAuditEggBase2 {
  public abstract int getLocationId();

  public abstract String getName();

  public abstract AuditAction getAction();

  public abstract long getActionAt();

  public abstract String getAuthSource();
}
