package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 22: usage/activation events posted in batches to the ingester under hubapi.url (a local server here). */
public class HublyticsEventClientTest {
  private static final HublyticsModule MODULE = new HublyticsModule();
  private HttpServer server;
  private final List<String> posts = new CopyOnWriteArrayList<>();
  private final List<Throwable> reported = new CopyOnWriteArrayList<>();
  private volatile int status = 200;

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Before
  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
          + exchange.getRequestHeaders().getFirst("Content-Type") + " "
          + new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
      exchange.sendResponseHeaders(status, -1);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private HublyticsEventClient client(String hubapiUrl) {
    return new HublyticsEventClient(MODULE.provideHttpClient(), MODULE.provideAsyncHttpClient(), hubapiUrl,
        new NoOpExceptionHandler() {
          @Override public boolean report(Throwable t) {
            return reported.add(t);
          }
        });
  }

  private HublyticsEventClient client() {
    return client("http://localhost:" + server.getAddress().getPort());
  }

  private static List<HublyticsEvent> events(int count) {
    List<HublyticsEvent> events = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      events.add(new HublyticsEvent().setDomain("content").setCategory("page").setAction("a" + i).setEventType(EventType2.USAGE));
    }
    return events;
  }

  @Test
  public void anEmailActivationIsOnePostOfAppFiftyThreeWithThePortalAsText() {
    client().reportEmail("content", 42, "who@site.test");
    assertEquals(1, posts.size());
    String post = posts.get(0);
    assertTrue(post, post.startsWith("POST /hublytics/ingester/event application/json"));
    assertTrue(post, post.contains(" [{\"appId\":53,\"domain\":\"content\",\"category\":\"api\",\"action\":\"activated\""));
    assertTrue(post, post.contains("\"portalId\":\"42\"") && post.contains("\"email\":\"who@site.test\""));
    assertTrue(post, !post.contains("visitorId"));
  }

  @Test
  public void recordsGoOutInBatchesOfAHundred() {
    client().sendAllSync(events(250));
    assertEquals(3, posts.size());
    assertTrue(posts.get(0).contains("\"action\":\"a99\"") && !posts.get(0).contains("\"action\":\"a100\""));
    assertTrue(posts.get(2).contains("\"action\":\"a200\"") && posts.get(2).contains("\"action\":\"a249\""));
    assertEquals(50, posts.get(2).split("\"appId\"|\"domain\"").length - 1);
  }

  @Test
  public void oneInvalidRecordStopsTheWholeCallBeforeAnyPost() {
    List<HublyticsEvent> events = events(150);
    events.get(120).setAction("");
    try {
      client().sendAllSync(events);
      fail("an event without an action was accepted");
    } catch (IllegalArgumentException expected) {
      assertEquals(0, posts.size());
    }
  }

  @Test
  public void aRefusedBatchIsReportedNotThrownAndAnUnreachableSyncSendThrows() throws Exception {
    status = 500;
    client().reportUsage("content", "page", "viewed", 42, "visitor-1");
    assertEquals(1, reported.size());
    assertTrue(reported.get(0).getMessage(), reported.get(0).getMessage().startsWith("500"));
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    try {
      client("http://localhost:" + closed.getLocalPort()).sendAllSync(events(150));
      fail("an unreachable ingester was not an error");
    } catch (RuntimeException expected) {
      assertEquals(1, reported.size());
    }
  }
}
