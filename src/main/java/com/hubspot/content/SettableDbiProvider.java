/*
 * Singleton DBI provider that is filled in after the injector is created. get throws
 * ProvisionException until setDbi supplies a DBI, and from then on returns that instance until
 * setDbi replaces it.
 */
package com.hubspot.content;

import com.google.inject.Provider;
import com.google.inject.ProvisionException;
import com.google.inject.Singleton;

import org.skife.jdbi.v2.DBI;

/**
 * Allow a JDBI object to be provided to Guice after Guice initialization.
 *
 */
@Singleton
@Deprecated
public class SettableDbiProvider implements Provider<DBI> {
  private DBI dbi = null;

  public SettableDbiProvider() {
  }

  public void setDbi(DBI dbi) {
    this.dbi = dbi;
  }

  public DBI provideDbi() {
    if (dbi == null) {
      throw new ProvisionException("JDBI object is not yet set.");
    }

    return dbi;
  }

  @Override
  public DBI get() {
    return provideDbi();
  }
}
