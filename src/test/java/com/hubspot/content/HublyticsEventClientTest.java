/*
 * Sends events through HublyticsEventClient to a RecordingServer and checks the posted JSON: a
 * single activation record, batching by a hundred, debounced counts, and validation of every event
 * before anything is sent. Failures the client hands to its exception handler are collected in
 * reported, so a test can tell a reported failure from a thrown one.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** Usage/activation events posted in batches to the ingester under hubapi.url (a local server here). */
public class HublyticsEventClientTest {
  private static final HublyticsModule MODULE = new HublyticsModule();
  @Rule
  public RecordingServer server = new RecordingServer();
  /**
   * A copy-on-write list, so a report added on another thread is seen by the test.
   */
  private final List<Throwable> reported = new CopyOnWriteArrayList<>();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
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
    return client(server.url());
  }

  /**
   * Builds count valid usage events whose action is "a" plus the index, so a batch boundary shows
   * in the action names.
   */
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
    assertEquals(1, server.requests.size());
    assertEquals("POST /hublytics/ingester/event application/json", server.requests.get(0) + " " + server.requests.get(0).header("Content-Type"));
    String post = server.requests.get(0).body;
    // appId 53, category "api" and action "activated" are fixed for an email activation; the
    // portal is sent as the string "42", and no visitorId field appears.
    assertTrue(post, post.startsWith("[{\"appId\":53,\"domain\":\"content\",\"category\":\"api\",\"action\":\"activated\""));
    assertTrue(post, post.contains("\"portalId\":\"42\"") && post.contains("\"email\":\"who@site.test\""));
    assertTrue(post, !post.contains("visitorId"));
  }

  @Test
  public void recordsGoOutInBatchesOfAHundred() {
    // 250 events go out as 100, 100 and 50: the first batch ends at a99 and the third runs from
    // a200 to a249.
    client().sendAllSync(events(250));
    assertEquals(3, server.requests.size());
    String first = server.requests.get(0).body;
    String last = server.requests.get(2).body;
    assertTrue(first.contains("\"action\":\"a99\"") && !first.contains("\"action\":\"a100\""));
    assertTrue(last.contains("\"action\":\"a200\"") && last.contains("\"action\":\"a249\""));
    assertEquals(50, last.split("\"appId\"|\"domain\"").length - 1);
  }

  @Test
  public void theDebouncerSendsSameKeyEventsAsOneCountedRecordWithTheTimestampOfEither() throws Exception {
    EventDebouncer debouncer = new EventDebouncer(client(), FixedValue.of(100), new FixedIntegerDuration(60));
    debouncer.add(events(1).get(0));
    // The second event has the same fields plus a set timestamp; the debouncer merges the two into
    // one record with count 2 that keeps that timestamp.
    debouncer.add(events(1).get(0).setTimestamp(1500000000000L));
    debouncer.close();
    // The post happens after close returns, so the test polls up to 100 times 50 ms, about five
    // seconds, for the first request.
    for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
      Thread.sleep(50);
    }
    String post = server.requests.get(0).body;
    assertTrue(post, post.contains("\"count\":2") && post.contains("\"timestamp\":1500000000000"));
  }

  @Test
  public void oneInvalidRecordStopsTheWholeCallBeforeAnyPost() {
    List<HublyticsEvent> events = events(150);
    // Event 120 falls in the second batch of a hundred, yet nothing at all is posted, so every
    // event is checked before the first send.
    events.get(120).setAction("");
    try {
      client().sendAllSync(events);
      fail("an event without an action was accepted");
    } catch (IllegalArgumentException expected) {
      assertEquals(0, server.requests.size());
    }
  }

  @Test
  public void aRefusedBatchIsReportedNotThrownAndAnUnreachableSyncSendThrows() throws Exception {
    // The first post gets a 500; reportUsage passes the failure to the handler, with a message
    // starting with the status, instead of throwing it.
    server.statuses.add(500);
    client().reportUsage("content", "page", "viewed", 42, "visitor-1");
    assertEquals(1, reported.size());
    assertTrue(reported.get(0).getMessage(), reported.get(0).getMessage().startsWith("500"));
    // Opening and then closing a socket leaves a local port with no listener, so a send to it
    // fails to connect.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    try {
      client("http://localhost:" + closed.getLocalPort()).sendAllSync(events(150));
      fail("an unreachable ingester was not an error");
    } catch (RuntimeException expected) {
      // The connection failure is thrown, not reported: reported still holds only the earlier 500.
      assertEquals(1, reported.size());
    }
  }
}
