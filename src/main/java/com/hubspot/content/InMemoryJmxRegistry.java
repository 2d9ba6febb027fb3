/*
 * Replaces the MBean server with a plain HashMap of name to bean. register still validates the
 * name through toObjectName and throws a RuntimeException on a malformed one before storing.
 * getBeans returns the live map, and passing null to the parent makes it pick the platform server.
 */
package com.hubspot.content;

import java.util.HashMap;

import javax.management.MalformedObjectNameException;

public class InMemoryJmxRegistry extends JmxBeanRegistry {
  private HashMap<String, Object> beans;

  public InMemoryJmxRegistry() {
    super(null);
    beans = new HashMap<>();
  }

  @Override
  public void registerNoOp(String name) {
    // Stores a bare NoOpBean rather than the StandardMBean wrapper the parent registers.
    register(name, new NoOpBean());
  }

  @Override
  public void register(String name, Object bean) {
    try {
      // Check name for validity
      toObjectName(name);
    } catch (MalformedObjectNameException e) {
      throw new RuntimeException("Bad jmx name: " + e.getMessage());
    }
    // Registering a name again replaces the earlier bean.
    beans.put(name, bean);
  }

  @Override
  public void unregister(String name) {
    beans.remove(name);
  }


  public HashMap<String, Object> getBeans() {
    return beans;
  }
}
