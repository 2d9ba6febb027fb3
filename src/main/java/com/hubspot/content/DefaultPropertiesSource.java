/*
 * Map-backed source over the given Properties, tagged DEFAULT_PROPERTIES and consulted last by
 * CompositeConfigSource.create.
 */
package com.hubspot.content;

import java.util.Properties;

public class DefaultPropertiesSource extends MapPropertySource {
    public DefaultPropertiesSource(Properties props) {
        super(props, ConfigSourceType.DEFAULT_PROPERTIES);
    }
}
