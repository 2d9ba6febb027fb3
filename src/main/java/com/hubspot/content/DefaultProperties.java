package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The properties that ship with the application: every {@code default.properties} on the class
 * path, read in class path order (a later file does not override an earlier one). With none on the
 * class path the properties are empty.
 */
public class DefaultProperties {
  private static final String RESOURCE_NAME = "default.properties";

  private final Properties properties = new Properties();

  public DefaultProperties() {
    ClassLoader loader = DefaultProperties.class.getClassLoader();
    try {
      java.util.Enumeration<java.net.URL> urls = loader.getResources(RESOURCE_NAME);
      while (urls.hasMoreElements()) {
        Properties found = new Properties();
        try (InputStream in = urls.nextElement().openStream()) {
          found.load(in);
        }
        for (String name : found.stringPropertyNames()) {
          if (!properties.containsKey(name)) {
            properties.setProperty(name, found.getProperty(name));
          }
        }
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public Properties getProperties() {
    return properties;
  }
}
