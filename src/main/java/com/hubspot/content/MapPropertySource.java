package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Properties;

/**
 * A config source backed by a set of properties, tagged with the source type it was made for.
 * A key is found when the properties hold it (defaults included).
 */
public class MapPropertySource extends AbstractConfigSource {
    private final Properties properties;

    public MapPropertySource(Properties properties, ConfigSourceType sourceType) {
        super(sourceType);
        this.properties = properties;
    }

    @Override
    protected Optional<String> lookupValue(String key) {
        return Optional.fromNullable(properties.getProperty(key));
    }
}
