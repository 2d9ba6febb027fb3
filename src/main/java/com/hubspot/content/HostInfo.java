/*
 * Reports the host name and JVM heap usage. The host name is resolved once, in HostNameHolder's
 * static initializer, on the first getHostName call, and is cached for the life of the JVM.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.net.InetAddress;

@Deprecated
public class HostInfo {
  static class HostNameHolder {
    private HostNameHolder() {}
  
    private static final String hostName = getHostName();
    private static String getHostName() {
        String taskHost = System.getenv("TASK_HOST");
  
        // Prefer the TASK_HOST environment variable when it is set.
        if (taskHost != null) {
          return taskHost;
        }
  
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e) {
            // An exception thrown here fails class initialization: the first caller gets
            // ExceptionInInitializerError, and later callers get NoClassDefFoundError.
            throw Throwables.propagate(e);
        }
    }
  }

  public static String getHostName() {
    return HostNameHolder.hostName;
  }

  public static String getShortHostName() {
    return stripDomain(getHostName());
  }

  public static String stripDomain(String hostName) {
    if (hostName == null) {
      return null;
    }

    // Cuts the name at the first ".iad01"; names without it come back unchanged.
    int separatorIdx = hostName.indexOf(".iad01");

    if (separatorIdx == -1) {
      return hostName;
    }

    return hostName.substring(0, separatorIdx);
  }
  public static int getUsedMemoryMb() {
    // Committed heap minus free heap, truncated to whole MiB.
    return (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024));
  }

  public static int getMaxMemoryMb() {
    return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
  }
}
