package com.hubspot.content;

import java.util.Optional;

/**
 * A geographic target location: its criteria id, names, parent, country, target type and status,
 * with an optional postal address.
 */
public abstract class LocationBase {
  public abstract long getCriteriaId();

  public abstract String getName();

  public abstract String getCanonicalName();

  public abstract long getParentId();

  public abstract String getCountryCode();

  public abstract String getTargetType();

  public abstract String getStatus();

  public abstract Optional<AddressView> getAddress();
}
