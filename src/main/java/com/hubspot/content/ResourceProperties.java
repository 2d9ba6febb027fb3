/*
 * Loads a properties resource from the classpath and copies its entries into, or removes them
 * from, System properties. Each call rereads the resource.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class ResourceProperties {

    private final String resource;

    public ResourceProperties(String resource) {
        this.resource = resource;
    }

    private Properties loadProperties() {
        // A blank or null resource gives empty properties, so setting and clearing both do
        // nothing.
        if (StringUtils.isBlank(resource)) {
            return new Properties();
        }
        InputStream config = getClass().getResourceAsStream(resource);
        if (config == null) {
            // A resource name that is not blank but cannot be found fails at once.
            throw new RuntimeException("no such resource!");
        }

        final Properties properties = new Properties();
        try {
            properties.load(config);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is closed even when loading fails; an exception from close can replace
            // the load error.
            try {
                config.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return properties;
    }

    public void setProperties() {
        Properties properties = loadProperties();
        for (Object key : properties.keySet()) {
            System.setProperty((String) key, properties.getProperty((String) key));
        }
    }

    /**
     * Removes only the keys named in the resource; values that existed before setProperties are
     * not restored.
     */
    public void clearProperties() {
        Properties properties = loadProperties();
        for (Object key : properties.keySet()) {
            System.clearProperty((String) key);
        }
    }

}
