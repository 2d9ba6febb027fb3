/*
 * Guice module whose single job is installing the configuration module.
 */
package com.hubspot.content;

public class CoreModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        install(new ConfigModule());
    }
}
