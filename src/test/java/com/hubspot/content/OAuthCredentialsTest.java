/*
 * Checks isExpired against a wall-clock expiration set 200 ms ahead.
 */
package com.hubspot.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OAuthCredentialsTest {

  @Test
  public void credentialsReportExpiredOnceTheirExpirationPasses() throws InterruptedException {
    OAuthCredentials credentials = ImmutableOAuthCredentials.builder()
        .setPortalId(1)
        .setAccessToken("access")
        .setExpiration(System.currentTimeMillis() + 200)
        .setRefreshToken("refresh")
        .setCurrencyCode("USD")
        .build();
    assertFalse(credentials.isExpired());

    // Sleeping 300 ms leaves a 100 ms margin past the expiration; the first check also depends on
    // running within 200 ms.
    Thread.sleep(300);

    assertTrue(credentials.isExpired());
  }
}
