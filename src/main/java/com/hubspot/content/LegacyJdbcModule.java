/*
 * Guice module that only installs HystrixJdbcModule2.
 */
package com.hubspot.content;

@Deprecated
public class LegacyJdbcModule extends AbstractGuiceModule {
    @Override
    protected void configure() {
        install(new HystrixJdbcModule2());

    }
}
