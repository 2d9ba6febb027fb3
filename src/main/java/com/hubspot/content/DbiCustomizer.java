/*
 * Hook that gets a DBI instance to adjust; NO_OP leaves the instance untouched.
 */
package com.hubspot.content;

import org.skife.jdbi.v2.DBI;

public interface DbiCustomizer {
  public static final DbiCustomizer NO_OP = new DbiCustomizer() {
    @Override
    public void customize(DBI dbi) { }
  };
  
  /**
   * Customize the DBI instance
   */
  public void customize(DBI dbi);
}
