/*
 * Looks up IP locations on a RecordingServer whose handler builds each answer from the request
 * itself, with a batch size of 2. Batches go to /ips with one ip parameter per address, a single
 * address goes in the path, and the answers of all batches are merged into one map keyed by
 * address. A batch refused with an error status fails the whole lookup with an exception chosen by
 * the status class.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** IP location lookups on private.hubapi.url (a local server here), batched by hubspot.iplocation.batchsize. */
public class IpLocationClientTest {
  /** Answers each address (each "ip" parameter, or the one in the path) with a combined city named after its last part. */
  @Rule
  public RecordingServer server = new RecordingServer().otherwise(request -> {
    StringBuilder json = new StringBuilder("{");
    for (String param : request.query.split("&")) {
      if (param.startsWith("ip=")) {
        String ip = param.substring(3);
        json.append(json.length() > 1 ? "," : "").append("\"").append(ip).append("\":{\"combined\":{\"city\":\"c")
            .append(ip.substring(ip.lastIndexOf('.') + 1)).append("\"}}");
      }
    }
    String one = "{\"combined\":{\"city\":\"c" + request.path.substring(request.path.lastIndexOf('.') + 1) + "\"}}";
    return RecordingServer.answer(200, request.path.endsWith("/ips") ? json.append("}").toString() : one);
  });

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  private IpLocationClient client() {
    // A batch size of 2 means three valid addresses take two requests.
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubspot.iplocation.batchsize", "2"));
    return new IpLocationClient(new IpLocationModule().provideHttpClient(), server.url(),
        "iplocation", config.getConfigValue("hubspot.iplocation.batchsize", Integer::valueOf));
  }

  @Test
  public void addressesAreLookedUpInBatchesAndTheAnswersMerged() throws Exception {
    // "not-an-ip" is dropped before sending and is absent from the result keys; the other three go
    // out as two and then one, in set order.
    Map<String, IpLocationData> found = client().lookupIpStrings(ImmutableSet.of("10.0.0.1", "not-an-ip", "10.0.0.2", "10.0.0.3"));
    assertEquals(2, server.requests.size());
    assertEquals("GET /iplocation/v2/ips?combined=false&ip=10.0.0.1&ip=10.0.0.2", server.requests.get(0).toString());
    assertEquals("GET /iplocation/v2/ips?combined=false&ip=10.0.0.3", server.requests.get(1).toString());
    assertEquals(ImmutableSet.of("10.0.0.1", "10.0.0.2", "10.0.0.3"), found.keySet());
    assertEquals("c3", found.get("10.0.0.3").getLocationData().get(IpLocationData.Provider.combined).getCity().get());
  }

  @Test
  public void oneAddressGoesInThePathAndAnEmptyOneAsksNothing() throws Exception {
    assertEquals("c1", client().lookupCombined(IpAddress2.fromString("10.0.0.1")).getCity().orNull());
    assertEquals("GET /iplocation/v2/ips/10.0.0.1?combined=true", server.requests.get(0).toString());
    // An empty address gives an answer with no city and sends no request, so the count stays at 1.
    assertEquals(null, client().lookupCombinedIp("").getCity().orNull());
    assertEquals(1, server.requests.size());
  }

  @Test
  public void aRefusedBatchFailsTheWholeLookupByItsStatusClass() throws Exception {
    // Each case queues 200 for the first batch and the case's status for the second; 401, 404 and
    // 502 each map to their own exception type.
    Object[][] cases = {{401, UnauthorizedException3.class}, {404, ClientErrorException2.class}, {502, ServerErrorException.class}};
    for (Object[] c : cases) {
      server.statuses.add(200);
      server.statuses.add((Integer) c[0]);
      try {
        client().lookupAll(ImmutableSet.of(IpAddress2.fromString("10.0.0.1"), IpAddress2.fromString("10.0.0.2"), IpAddress2.fromString("10.0.0.3")));
        fail(c[0] + " in the second batch was not an error");
      } catch (Exception expected) {
        assertTrue(expected.toString(), ((Class<?>) c[1]).isInstance(expected));
      }
    }
    // Each of the three cases sent two requests, six in all, so the first batch's success does not
    // prevent the second from being sent.
    assertEquals(6, server.requests.size());
  }
}
