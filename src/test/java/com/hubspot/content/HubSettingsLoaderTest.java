/*
 * Checks that when the hubs service answers not found, HubSettingsLoader returns null for hub "7"
 * and still closes the HTTP response it received.
 */
package com.hubspot.content;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class HubSettingsLoaderTest {
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void missingHubReleasesItsResponse() {
    NotFoundHttpClient http = new NotFoundHttpClient();
    HubSettingsLoader loader = new HubSettingsLoader(new HubsClient(http, FixedValue.of("http://hubs.test"), FixedValue.of(1)));

    assertNull(loader.loadSettings(() -> "7"));
    assertTrue(http.responseClosed());
  }
}
