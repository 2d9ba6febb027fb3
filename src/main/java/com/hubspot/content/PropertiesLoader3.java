/*
 * Loads a classpath properties resource and copies its entries into system properties, or removes
 * those same keys. Each call re-reads the resource, so setProperties and clearProperties act on
 * the same key set only if the resource is unchanged.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class PropertiesLoader3 {
  private final String resource;

  public PropertiesLoader3(String resource) {
    this.resource = resource;
  }

  private Properties loadProperties() {
    // A null or blank resource name yields no properties instead of an error.
    if (StringUtils.isBlank(resource))
      return new Properties();
    // Class.getResourceAsStream resolves a name without a leading slash relative to this class's
    // package.
    InputStream stream = getClass().getResourceAsStream(resource);
    // A named resource that cannot be found throws.
    if (stream == null)
      throw new RuntimeException("no such resource!");
    Properties props = new Properties();
    try {
      props.load(stream);
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      try {
        stream.close();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
    return props;
  }

  public void setProperties() {
    Properties props = loadProperties();
    for (Object key: props.keySet()) {
      System.setProperty((String) key, props.getProperty((String) key));
    }
  }

  /**
   * Removes only keys listed in the resource; properties set elsewhere stay.
   */
  public void clearProperties() {
    Properties props = loadProperties();
    for (Object key: props.keySet()) {
      System.clearProperty((String) key);
    }
  }
}
