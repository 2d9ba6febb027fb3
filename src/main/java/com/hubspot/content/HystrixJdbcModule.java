package com.hubspot.content;

/**
 * Base of the Hystrix JDBC modules; the bindings are the @Provides methods of its subclasses.
 */
public abstract class HystrixJdbcModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
  }
}
