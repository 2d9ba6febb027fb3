/*
 * Builds LoginAuditClient2 by hand from the providers of ContentBindingsModule3 and checks the
 * path each of its three finders requests from a local users API. The audit results are not
 * examined.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** The login audit finders over the service that ContentBindingsModule3 provides, against a local users API. */
public class LoginAuditClient2Test {
  /**
   * Any request gets an empty audit list, which is enough for each finder call to complete.
   */
  @Rule
  public RecordingServer server = new RecordingServer().otherwise(request -> RecordingServer.answer(200, "{\"loginAudits\": []}"));

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void eachFinderAsksForTheAuditsOfItsOwnHubOrUser() {
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubapi.url", server.url()));
    ContentBindingsModule3 module = new ContentBindingsModule3();
    LoginAuditClient2 client = new LoginAuditClient2(module.provideMemberships(new ApiClient2(config, module.provideUsersClientConfig())));
    client.findByHub(5, Optional.empty());
    client.findByUser(7, Optional.empty());
    client.findByHubAndUser(5, 7, Optional.empty());
    // Requests are recorded in call order, so indexes 0 to 2 match the three finders above; the
    // combined finder puts the user id before the hub id.
    assertEquals("GET /users/v1/login/audit/hub-id/5", server.requests.get(0).toString());
    assertEquals("GET /users/v1/login/audit/user-id/7", server.requests.get(1).toString());
    assertEquals("GET /users/v1/login/audit/user-id/7/hub-id/5", server.requests.get(2).toString());
  }
}
