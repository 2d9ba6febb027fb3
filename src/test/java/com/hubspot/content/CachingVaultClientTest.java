/*
 * Starts a CachingVaultClient as a Guava service over an auth client whose close does nothing,
 * then checks that close leaves the service no longer running.
 */
package com.hubspot.content;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CachingVaultClientTest {
  @Test
  public void closeStopsTheRefreshSchedule() throws Exception {
    AppIdVaultClient authClient = new AppIdVaultClient(null, null, null, null) {
      @Override
      public void close() {
      }
    };
    CachingVaultClient client = new CachingVaultClient(authClient, null, FixedValue.of(60L));
    client.startAsync().awaitRunning();

    client.close();

    assertFalse(client.isRunning());
  }
}
