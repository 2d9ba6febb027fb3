/*
 * Checks that IdentityHistoryClient2, given a not-found answer for an email identity, returns the
 * default IdentityResponse and closes the response. The HTTP client is supplied through a setter,
 * so it has to be set before fetchHistory is called.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class IdentityHistoryClient2Test {
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void unknownIdentityReleasesItsResponse() {
    IdentityHistoryClient2 client = new IdentityHistoryClient2("http://api.test", 1, "%s/v%s/%s");
    NotFoundHttpClient http = new NotFoundHttpClient();
    client.setHttpClient(http);
    ContentModels.Identity identity = ContentModels.Identity.newBuilder()
        .setType(ContentModels.EventType.EMAIL).setValue("a@b.test").build();

    assertEquals(AnalyticsData.IdentityResponse.getDefaultInstance(), client.fetchHistory(7, identity));
    assertTrue(http.responseClosed());
  }
}
