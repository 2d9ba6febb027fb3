/*
 * Busy-waits up to about 20 milliseconds for the memcached client to list exactly one available
 * server whose address string starts with "localhost".
 */
package com.hubspot.content;

import com.google.common.collect.Iterables;

import java.net.SocketAddress;

import net.spy.memcached.MemcachedClientIF;

public class LocalhostWaiter {

  private static boolean isLocalhostOnly(MemcachedClientIF client) {
    SocketAddress[] addresses = Iterables.toArray(client.getAvailableServers(), SocketAddress.class);
    return addresses.length == 1 && addresses[0].toString().startsWith("localhost");
  }

  public static boolean awaitLocalServer(MemcachedClientIF client) {
    final long startTime = System.currentTimeMillis();
    // No sleep between checks; false means the condition never held in that window.
    while (System.currentTimeMillis() - startTime < 20) {
      if (isLocalhostOnly(client)) {
        return true;
      }
    }

    return false;
  }
}
