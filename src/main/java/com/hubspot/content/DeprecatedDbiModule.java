/*
 * Binds DBI to SettableDbiProvider, so injection fails until setDbi is called.
 */
package com.hubspot.content;

import org.skife.jdbi.v2.DBI;

@Deprecated
public class DeprecatedDbiModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    bind(DBI.class).toProvider(SettableDbiProvider.class);
  }
}
