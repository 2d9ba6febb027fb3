package com.hubspot.content;

import java.util.Optional;

/**
 * The values of one scope change: which scope, why and for whom it was requested, and when it was
 * requested, provisioned and deprovisioned. Provisioning and deprovisioning times are absent until
 * those steps happen.
 */
public interface ScopeChangeEggAttributes {
  String getScope();

  String getReason();

  String getEmployee();

  long getRequestedAt();

  Optional<Long> getProvisionedAt();

  Optional<Long> getDeprovisionedAt();
}
