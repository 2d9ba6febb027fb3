package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 29: IP location lookups on private.hubapi.url (a local server here), batched by hubspot.iplocation.batchsize. */
public class IpLocationClientTest {
  private HttpServer server;
  private final List<String> received = new CopyOnWriteArrayList<>();
  private final List<Integer> statuses = new CopyOnWriteArrayList<>();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  /** Answers each address (each "ip" parameter, or the one in the path) with a combined city named after its last part. */
  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      received.add(exchange.getRequestURI().getPath() + "?" + query);
      StringBuilder json = new StringBuilder("{");
      for (String param : query.split("&")) {
        if (param.startsWith("ip=")) {
          String ip = param.substring(3);
          json.append(json.length() > 1 ? "," : "").append("\"").append(ip).append("\":{\"combined\":{\"city\":\"c")
              .append(ip.substring(ip.lastIndexOf('.') + 1)).append("\"}}");
        }
      }
      String path = exchange.getRequestURI().getPath();
      String one = "{\"combined\":{\"city\":\"c" + path.substring(path.lastIndexOf('.') + 1) + "\"}}";
      byte[] bytes = (path.endsWith("/ips") ? json.append("}").toString() : one).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(statuses.isEmpty() ? 200 : statuses.remove(0), bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private IpLocationClient client() {
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubspot.iplocation.batchsize", "2"));
    return new IpLocationClient(new IpLocationModule().provideHttpClient(), "http://localhost:" + server.getAddress().getPort(),
        "iplocation", config.getConfigValue("hubspot.iplocation.batchsize", Integer::valueOf));
  }

  @Test
  public void addressesAreLookedUpInBatchesAndTheAnswersMerged() throws Exception {
    Map<String, IpLocationData> found = client().lookupIpStrings(ImmutableSet.of("10.0.0.1", "not-an-ip", "10.0.0.2", "10.0.0.3"));
    assertEquals(2, received.size());
    assertEquals("/iplocation/v2/ips?combined=false&ip=10.0.0.1&ip=10.0.0.2", received.get(0));
    assertEquals("/iplocation/v2/ips?combined=false&ip=10.0.0.3", received.get(1));
    assertEquals(ImmutableSet.of("10.0.0.1", "10.0.0.2", "10.0.0.3"), found.keySet());
    assertEquals("c3", found.get("10.0.0.3").getLocationData().get(IpLocationData.Provider.combined).getCity().get());
  }

  @Test
  public void oneAddressGoesInThePathAndAnEmptyOneAsksNothing() throws Exception {
    assertEquals("c1", client().lookupCombined(IpAddress2.fromString("10.0.0.1")).getCity().orNull());
    assertEquals("/iplocation/v2/ips/10.0.0.1?combined=true", received.get(0));
    assertEquals(null, client().lookupCombinedIp("").getCity().orNull());
    assertEquals(1, received.size());
  }

  @Test
  public void aRefusedBatchFailsTheWholeLookupByItsStatusClass() throws Exception {
    Object[][] cases = {{401, UnauthorizedException3.class}, {404, ClientErrorException2.class}, {502, ServerErrorException.class}};
    for (Object[] c : cases) {
      statuses.add(200);
      statuses.add((Integer) c[0]);
      try {
        client().lookupAll(ImmutableSet.of(IpAddress2.fromString("10.0.0.1"), IpAddress2.fromString("10.0.0.2"), IpAddress2.fromString("10.0.0.3")));
        fail(c[0] + " in the second batch was not an error");
      } catch (Exception expected) {
        assertTrue(expected.toString(), ((Class<?>) c[1]).isInstance(expected));
      }
    }
    assertEquals(6, received.size());
  }
}
