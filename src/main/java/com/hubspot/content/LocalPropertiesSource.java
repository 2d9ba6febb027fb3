/*
 * Map-backed source over the given Properties, tagged LOCAL_PROPERTIES and consulted third by
 * CompositeConfigSource.create.
 */
package com.hubspot.content;

import java.util.Properties;

public class LocalPropertiesSource extends MapPropertySource {
    public LocalPropertiesSource(Properties props) {
        super(props, ConfigSourceType.LOCAL_PROPERTIES);
    }
}
