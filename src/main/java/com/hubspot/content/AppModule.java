/*
 * Guice module that installs the serialization and service modules together.
 */
package com.hubspot.content;

public class AppModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        install(new SerializationModule());
        install(new ServiceModule());
    }
}
