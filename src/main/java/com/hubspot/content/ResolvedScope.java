/*
 * Wraps one registry record and reads its id, name, description, available and enabled fields
 * straight from it; equals and hashCode delegate to the record, so two wrappers of equal records
 * compare equal.
 */
package com.hubspot.content;

/**
 * A scope's details as resolved by the registry; equality follows the wrapped record.
 */
public class ResolvedScope {
  private final ScopeProtos.FeatureFlagRecord info;

  public ResolvedScope(ScopeProtos.FeatureFlagRecord info) {
    this.info = info;
  }

  public ScopeProtos.FeatureFlagRecord getInfo() {
    return info;
  }

  public int getId() {
    return info.getId();
  }

  public String getName() {
    return info.getName();
  }

  public String getDescription() {
    return info.getDescription();
  }

  public boolean isAvailable() {
    return info.getAvailable();
  }

  public boolean isEnabled() {
    return info.getEnabled();
  }

  @Override
  public int hashCode() {
    return info.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing getClass means a subclass instance is never equal to a plain ResolvedScope.
    if (getClass() != obj.getClass()) {
      return false;
    }
    return info.equals(((ResolvedScope) obj).getInfo());
  }
}
