/*
 * Covers three reporting paths. HubMetricsRegistry turns its metrics into named display points.
 * OpenTsdbClient and TsdbReporter write put lines to a local ServerSocket. SentryReporter posts
 * error events to two RecordingServers. Each test builds its own registry or reporter, and each
 * socket wait is bounded by a five-second accept timeout.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.MetricsRegistry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

/** Metric points, the OpenTSDB line writer on a local socket, and error reports to a local Sentry-style HTTP server. */
public class MetricsAndErrorReportingTest {
  @Rule
  public final RecordingServer main = new RecordingServer();
  @Rule
  public final RecordingServer app = new RecordingServer();

  @Test
  public void pointsCarryTheirDisplayNamesAndNamesThatSanitizeAlikeShareOneMetric() {
    HubMetricsRegistry registry = new HubMetricsRegistry();
    // This name and the next sanitize to the same metric, so the counter ends at 3 and is shown
    // under the first display name.
    registry.counter("file descriptors").inc(2);
    registry.counter("file-descriptors").inc();
    registry.getAtomicInteger("open files").set(7);
    // The gauge's 2.7 is displayed as "2".
    registry.addGauge("load", () -> 2.7);
    registry.timer("render").update(10, TimeUnit.MILLISECONDS);
    MetricName later = new MetricName("test", "reporting", "later");
    // At first no point appears under this name, as the exact map below shows. Once the counter is
    // created in the default registry, the point reports 4.
    registry.register("later one", later);
    Map<String, String> points = points(registry);
    // The rate depends on elapsed time, so only its unit is checked before it is removed.
    assertTrue(points.remove("render (rate)").endsWith("/s"));
    assertEquals(ImmutableMap.builder().put("file descriptors", "3").put("open files", "7").put("load", "2")
        .put("render (median)", "10 ms").put("render (75th)", "10 ms").put("render (99th)", "10 ms").build(), points);
    Metrics.defaultRegistry().newCounter(later).inc(4);
    assertEquals("4", points(registry).get("later one"));
    try {
      // The name already holds an int gauge, so asking for a long under it is refused.
      registry.getAtomicLong("open files");
      throw new AssertionError("a name holding an int gauge gave a long");
    } catch (IllegalArgumentException expected) { }
  }

  @Test
  public void pointsGoToTheTsdbSocketOnlyWhenDeployedOrOverriddenAndAnUnreachableOneFails() throws Exception {
    // Every point gets the "hubl." prefix and the tag host=a, unless the point sets its own host.
    OpenTsdbPointBuilder builder = new OpenTsdbPointBuilder().setPrefix("hubl").addDefaultTag("host", "a");
    List<OpenTsdbPointBuilder.DataPoint> points = new ArrayList<>();
    // 5000 ms is written as timestamp 5, in seconds; the 0.5 below prints with five decimals.
    points.add(builder.newPoint("renders", 3, 5000, TimeUnit.MILLISECONDS));
    points.add(builder.newPoint("load", 0.5, 6, TimeUnit.SECONDS, ImmutableMap.of("host", "b")));
    try (ServerSocket tsdb = new ServerSocket(0)) {
      tsdb.setSoTimeout(5000);
      // In the local environment without override nothing is sent, yet writeAll still returns
      // true. The connection accepted below is the QA client's, whose first line is the renders
      // point.
      assertTrue(tsdb(Environment2.local(), tsdb.getLocalPort(), false).writeAll(points.subList(1, 2), 0, TimeUnit.SECONDS));
      OpenTsdbClient client = tsdb(Environment2.qaIad01(), tsdb.getLocalPort(), false);
      assertTrue(client.writeAll(points, 0, TimeUnit.SECONDS));
      try (Socket accepted = tsdb.accept()) {
        BufferedReader lines = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("put hubl.renders 5 3 host=a", lines.readLine());
        assertEquals("put hubl.load 6 0.50000 host=b", lines.readLine());
      }
    }
    // A port whose socket is already closed, so nothing listens there; with override on, the local
    // write is attempted and returns false.
    int closed;
    try (ServerSocket socket = new ServerSocket(0)) {
      closed = socket.getLocalPort();
    }
    assertFalse(tsdb(Environment2.local(), closed, true).write2(points.get(0)));
  }

  @Test
  public void theStartedReporterWritesTheNamedMetricsAsPointsTaggedWithTheHost() throws Exception {
    MetricsRegistry registry = new MetricsRegistry();
    registry.newCounter(new MetricName("main.qa.topic", "producer", "sent")).inc(3);
    registry.newCounter(new MetricName("main.qa.topic", "consumer", "read")).inc(9);
    registry.newGauge(new MetricName("main.qa.topic", "producer", "state"), new Gauge<String>() {
      @Override
      public String value() {
        return "running";
      }
    });
    try (ServerSocket tsdb = new ServerSocket(0)) {
      tsdb.setSoTimeout(5000);
      // Reports every 100 ms to the socket's port under the QA environment, so points are sent.
      TsdbReporter.startNamed("producer", registry, 100, TimeUnit.MILLISECONDS, tsdb(Environment2.qaIad01(), tsdb.getLocalPort(), false));
      try (Socket accepted = tsdb.accept()) {
        BufferedReader lines = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8));
        // each run writes only the one producer point, so the next line is the next run's
        String point = "put main\\.qa\\.topic\\.producer\\.sent\\.count \\d+ 3 host=" + Pattern.quote(HostInfo.getHostName());
        assertTrue(lines.readLine().matches(point));
        assertTrue(lines.readLine().matches(point));
      } finally {
        registry.shutdown();
      }
    }
  }

  private static OpenTsdbClient tsdb(Environment2 environment, int port, boolean override) {
    // FixedValue.of(override) supplies the flag that forces sending in the local environment.
    return new OpenTsdbClient(environment, "localhost", port, 1000, 2, FixedValue.of(override));
  }

  @Test
  public void anErrorIsPostedToItsDsnAndToTheDsnOfItsSourceAndARepeatIsRateLimited() {
    // The server URL gains credentials and a project id. Async off makes each report post before
    // returning, and compression off keeps the body readable as text.
    String dsn = main.url().replace("//", "//pub:sec@") + "/1?raven.async=false&raven.compression=false";
    String appDsn = app.url().replace("//", "//pub:sec@") + "/2?raven.async=false&raven.compression=false";
    Properties properties = new Properties();
    // Errors from sources under com.app also go to the second DSN; one event a minute is allowed
    // for a repeated error.
    properties.putAll(ImmutableMap.of("sentry.dsn", dsn, "sentry.dsn.for.com.app", appDsn,
        "sentry.ratelimit.enabled", "true", "sentry.event.ratelimit.per.minute", "1", "sentry.ratelimit.max.event.ratelimits", "10"));
    properties.put("hubspot.connect.sentry.hubspotTraceSignatures", "com.hubspot,reflect");
    SentryReporter reporter = new SentryClientProvider(new ConfigSource(ClusterConfig.builder()
        .setEnvironment(Environment2.local()).setProperties(properties).build()), Optional.empty()).get();
    // Both exceptions are created on one line and so share a stack location; the second counts as
    // a repeat.
    Throwable[] sameLine = {new IllegalStateException("broken 1"), new IllegalStateException("broken 2")};
    assertTrue(reporter.reportWithContext(sameLine[0], new ExceptionContext().withMessage("com.app.worker")));
    assertFalse(reporter.reportWithContext(sameLine[1], new ExceptionContext().withMessage("com.app.worker")));
    // With the context disabled the call returns true, but nothing is posted, as the request
    // counts show.
    assertTrue(reporter.reportWithContext(new IllegalStateException("other line"), new ExceptionContext().withMessage("com.other").setEnabled(false)));
    assertEquals(Arrays.asList(1, 1), Arrays.asList(main.requests.size(), app.requests.size()));
    assertEquals("/api/1/store/", main.requests.get(0).path);
    // The culprit is tagged with the local environment and names this test class.
    assertTrue(main.requests.get(0).body, main.requests.get(0).body.contains("\"culprit\":\"[LOCAL] com.hubspot.content.MetricsAndErrorReportingTest"));
    assertTrue(main.requests.get(0).body, main.requests.get(0).body.contains("|org.junit.runners.model.FrameworkMethod$1.runReflectiveCall():"));
    assertEquals("/api/2/store/", app.requests.get(0).path);
  }

  private static Map<String, String> points(HubMetricsRegistry registry) {
    Map<String, String> points = new TreeMap<>();
    // Maps each point name to its display text in a TreeMap, so map equality does not depend on
    // registry order.
    registry.collectDataPoints().forEach(point -> points.put(point.getName(), point.getDisplay()));
    return points;
  }
}
