/*
 * Registers objects with a JMX MBean server under names built by toObjectName, using the platform
 * server when none is supplied. register and unregister catch every failure and log it at debug
 * level instead of throwing, so callers cannot tell whether a call succeeded. The builder only
 * optionally sets the server before constructing.
 */
package com.hubspot.content;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmxBeanRegistry {
  private static final Logger LOG = LoggerFactory.getLogger(JmxBeanRegistry.class);
  private final MBeanServer mBeanServer;

  /**
   * A null server, including the one an unconfigured builder passes, falls back to the platform
   * MBean server.
   */
  protected JmxBeanRegistry(MBeanServer mBeanServer) {
    if (mBeanServer == null) {
      this.mBeanServer = ManagementFactory.getPlatformMBeanServer();
    } else {
      this.mBeanServer = mBeanServer;
    }
  }

  public void registerNoOp(String name) {
    try {
      // The no-op bean is wrapped as a StandardMBean with JmxBean as its management interface;
      // JmxBean declares no methods, so the bean exposes no attributes or operations.
      register(name, new StandardMBean(new NoOpBean(), JmxBean.class));
    } catch (NotCompliantMBeanException e) {
      LOG.debug("Unable to register jmx bean for " + name, e);
    }
  }

  public void register(String name, Object bean) {
    try {
      // A malformed name, a name already registered or a non-compliant bean all end in the catch
      // below.
      mBeanServer.registerMBean(bean, toObjectName(name));
    } catch (Exception e) {
      LOG.debug("Unable to register jmx bean for " + name, e);
    }
  }

  public void unregister(String name) {
    try {
      mBeanServer.unregisterMBean(toObjectName(name));
    } catch (Exception e) {
      LOG.debug("Unable to unregister jmx bean for " + name, e);
    }
  }

  protected ObjectName toObjectName(String name) throws MalformedObjectNameException {
    // Colons are replaced because an unquoted ObjectName value may not contain ':'; e.g. "db:main"
    // becomes "name=db-main", while characters such as ',' or '=' still raise
    // MalformedObjectNameException.
    return new ObjectName("ChaosMonkeyDependencyTracker:type=Chaos,name=" + name.replaceAll(":", "-" ));
  }

  public static JmxBeanRegistryBuilder builder() {
    return new JmxBeanRegistryBuilder();
  }

  public interface JmxBean {}

  //This is just to make some place holder objects
  public class NoOpBean implements JmxBean {}

  public static class JmxBeanRegistryBuilder {
    private MBeanServer mBeanServer;

    public JmxBeanRegistryBuilder withMBeanServer(MBeanServer mBeanServer) {
      this.mBeanServer = mBeanServer;
      return this;
    }

    public JmxBeanRegistry build() {
      return new JmxBeanRegistry(mBeanServer);
    }
  }
}
