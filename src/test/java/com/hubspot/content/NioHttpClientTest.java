/*
 * Checks that setting a read timeout on NioHttpClient's builder changes only the request timeout.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class NioHttpClientTest {

  /** The HTTP clients read their settings from the bootstrap, supplied as the dev server does. */
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void readTimeoutSetsTheTimeoutAndLeavesTheConnectionCap() {
    NioHttpClient plain = NioHttpClient.newBuilder().build();
    NioHttpClient client = NioHttpClient.newBuilder().setReadTimeout2(1234).build();
    try {
      assertEquals(1234, client.getConfig().getRequestTimeoutMillis());
      // The connection cap is compared with a default-built client rather than a fixed number;
      // both clients are closed afterwards.
      assertEquals(plain.getConfig().getMaxTotalConnections(), client.getConfig().getMaxTotalConnections());
    } finally {
      plain.close();
      client.close();
    }
  }
}
