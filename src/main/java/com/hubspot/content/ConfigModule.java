/*
 * Registers one Guice binding per ConfigKey for Optional<String>, qualified by a ConfigValueImpl
 * for that key. Its provider asks InstanceMetadata for the value each time one is injected.
 */
package com.hubspot.content;

import com.google.inject.Provider;
import com.google.inject.TypeLiteral;

import java.util.Optional;

public class ConfigModule extends AbstractGuiceModule {
    private static final TypeLiteral<Optional<String>> optionalStringType = new TypeLiteral<Optional<String>>() {};

    @Override
    protected void configure() {
        for (ConfigKey key : ConfigKey.values()) {
            bind(optionalStringType).annotatedWith(new ConfigValueImpl(key)).toProvider((Provider<Optional<String>>) () -> InstanceMetadata.get(key));
        }
    }
}
