/*
 * Loads a properties resource from the classpath and copies it into system properties, or clears
 * the same keys. The file is read afresh on each call.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class PropertiesLoader {

    private final String resource;

    public PropertiesLoader(String resource) {
        this.resource = resource;
    }

    private Properties loadProperties() {
        // A null or blank resource yields no keys, so setting and clearing do nothing.
        if (StringUtils.isBlank(resource)) {
            return new Properties();
        }

        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's package.
        InputStream inputStream = getClass().getResourceAsStream(resource);
        if (inputStream == null) {
            throw new RuntimeException("no such resource!");
        }

        Properties values = new Properties();
        try {
            values.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is closed even when loading fails; a failed close also becomes a
            // RuntimeException.
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return values;
    }

    public void setProperties() {
        Properties values = loadProperties();
        for (Object key : values.keySet()) {
            System.setProperty((String) key, values.getProperty((String) key));
        }
    }

    /**
     * Only the keys in the resource are removed. Values those keys held before setProperties are
     * not restored.
     */
    public void clearProperties() {
        for (Object key : loadProperties().keySet()) {
            System.clearProperty((String) key);
        }
    }
}
