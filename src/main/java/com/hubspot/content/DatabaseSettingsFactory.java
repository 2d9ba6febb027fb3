/*
 * Builds DatabaseSettings for a namespace and optional role; Guice falls back to
 * DefaultSettingsFactory when nothing else is bound.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.ImplementedBy;

@ImplementedBy(DefaultSettingsFactory.class)
public interface DatabaseSettingsFactory {
  public DatabaseSettings createSettings(String namespace, Optional<DatabaseRole> databaseType);
}
