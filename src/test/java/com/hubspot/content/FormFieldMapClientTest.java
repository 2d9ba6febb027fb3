package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.collect.ImmutableMap;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 30: form field maps on the forms API (a local server here): paths, portal and source parameters, status mapping. */
public class FormFieldMapClientTest {
  private HttpServer server;
  private final List<String> received = new CopyOnWriteArrayList<>();
  /** "METHOD rawPath" to "status body"; anything else is a 200 with an empty array. */
  private final Map<String, String> answers = new HashMap<>();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
      received.add(key + "?" + exchange.getRequestURI().getRawQuery() + " "
          + exchange.getRequestHeaders().getFirst("X-Properties-Source") + " "
          + exchange.getRequestHeaders().getFirst("X-Override-Internal-Permissions") + " "
          + new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
      String[] answer = answers.getOrDefault(key, "200 []").split(" ", 2);
      byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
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

  /** As ContactsApiModule gives it, with the querystring override on and the header override off. */
  private FormFieldMapClient client() {
    return new FormFieldMapClient(new PropertyMappingSerializer(), "http://localhost:" + server.getAddress().getPort() + "/forms/v2",
        new ContactsApiModule().provideHttpClient(), "CONTENT", true, false);
  }

  @Test
  public void mapsAreReadForThePortalAndAMappingWithoutValueIsLeftOut() throws Exception {
    answers.put("GET /forms/v2/formfieldmaps", "200 [{\"field\":\"first\",\"value\":\"firstname\"},{\"field\":\"nick\"},{\"field\":\"mail\",\"value\":\"email\"}]");
    answers.put("GET /forms/v2/formfieldmaps/a%2Fb", "200 {\"field\":\"a/b\",\"value\":\"ab\"}");
    assertEquals(ImmutableMap.of("first", "firstname", "mail", "email"), client().getFieldMaps(42));
    assertEquals("ab", client().getFieldValue(42, "a/b").get());
    assertEquals("GET /forms/v2/formfieldmaps?portalId=42 null null ", received.get(0));
    assertEquals("GET /forms/v2/formfieldmaps/a%2Fb?portalId=42 null null ", received.get(1));
  }

  @Test
  public void writesCarryTheSourceAndOverrideSettingsAndTheirConflictsAreTyped() throws Exception {
    answers.put("POST /forms/v2/formfieldmaps", "409 {\"message\":\"exists\"}");
    answers.put("POST /forms/v2/formfieldmaps/first", "404 ");
    answers.put("DELETE /forms/v2/formfieldmaps/first", "404 ");
    thrown(DuplicateMappingException.class, () -> client().addFieldMap(42, "first", "firstname"));
    thrown(MappingNotFoundException.class, () -> client().updateFieldMap(42, "first", "given"));
    thrown(MappingNotFoundException.class, () -> client().deleteFieldMap(42, "first"));
    String sent = "?portalId=42&overrideInternalPermissions=true CONTENT false ";
    assertEquals("POST /forms/v2/formfieldmaps" + sent + "{\"field\":\"first\",\"value\":\"firstname\"}", received.get(0));
    assertEquals("POST /forms/v2/formfieldmaps/first" + sent + "{\"field\":\"first\",\"value\":\"given\"}", received.get(1));
    assertEquals("DELETE /forms/v2/formfieldmaps/first" + sent, received.get(2));
    answers.put("DELETE /forms/v2/formfieldmaps/first", "204 ");
    client().deleteFieldMap(42, "first");
  }

  @Test
  public void unauthorizedServerErrorAndOtherRefusalsEachFailTheirOwnWay() throws Exception {
    answers.put("GET /forms/v2/formfieldmaps", "401 no key");
    answers.put("GET /forms/v2/formfieldmaps/x", "503 down");
    answers.put("GET /forms/v2/formfieldmaps/y", "400 bad field");
    thrown(UnauthorizedApiException.class, () -> client().getFieldMaps(42));
    assertEquals(503, thrown(ApiFailureException.class, () -> client().getFieldValue(42, "x")).getErrorCode());
    assertEquals("Unknown response from contacts api: status=400, message=bad field",
        thrown(RuntimeException.class, () -> client().getFieldValue(42, "y")).getMessage());
    answers.put("GET /forms/v2/formfieldmaps/z", "200 {\"field\":\"z\"}");
    assertFalse(client().getFieldValue(42, "z").isPresent());
  }

  interface Call { void run() throws Exception; }

  private static <T extends Exception> T thrown(Class<T> type, Call call) throws Exception {
    try {
      call.run();
    } catch (Exception e) {
      if (type.isInstance(e)) return type.cast(e);
      throw e;
    }
    throw new AssertionError("no " + type.getSimpleName());
  }
}
