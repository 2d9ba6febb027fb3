/*
 * Builds an injector the way a host program would, from the client modules plus a bound memcached
 * proxy, and checks the HTTP requests that the resulting clients send to a RecordingServer. Each
 * recorded request is rendered as method, path and query followed by its Content-Type, so one
 * string assertion covers both. Some clients are built without the host injector; options
 * modifiers from an injector reach clients built after it, which is why the step after each test
 * installs an empty modifier set.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import com.hubspot.content.UpgradeTrialProtos.TrialRequest;
import com.hubspot.content.UpgradeTrialProtos.UpgradeTrialType;

import java.lang.reflect.Proxy;
import java.util.Properties;

import net.spy.memcached.MemcachedClientIF;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * Jobs 29, 31, 32: a host program that installs the client modules with HubSpotContentModule and
 * binds only the memcached client, and the requests its clients send (a local server here).
 */
public class HostClientModulesTest {
  @Rule
  public RecordingServer server = new RecordingServer();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  /** Clients built later get no options modifiers of the test's injector. */
  @After
  public void dropModifiers() {
    // A throwaway injector with an empty ClientOptionsModifier set and static injection into
    // StaticInjectable overwrites what the previous injector installed.
    Guice.createInjector(binder -> {
      Multibinder.newSetBinder(binder, ClientOptionsModifier.class);
      binder.requestStaticInjection(StaticInjectable.class);
    });
  }

  /**
   * Formats the index-th recorded request followed by its Content-Type; a missing header shows as
   * "null", as the list-segments assertion expects.
   */
  private String received(int index) {
    RecordingServer.Request request = server.requests.get(index);
    return request + " " + request.header("Content-Type");
  }

  private Injector hostInjector() {
    // The bootstrap properties are extended so every service URL points at the recording server
    // and stats collection, auto-auth and the shhkey app are turned off.
    Properties settings = LocalDevModule.supplyBootstrap();
    settings.putAll(ImmutableMap.<String, String>builder()
        .put("hubs.api.url", server.url()).put("hubspot.hubs.api.version", "3").put("hubs.collect-memcached-stats", "false")
        .put("settings.cache.stampede-timeout-in-millis", "100").put("gates.api.url", server.url()).put("gates.api.version", "1")
        .put("products.api.url", server.url()).put("hubspot.product.api.version", "1").put("hubspot.product.api.basePath", "product")
        .put("product.client.inventory.polling.period.millis", "60000")
        .put("hubspot.internal.domains", "localhost").put("autoauth.hubs.enabled", "false").put("shhkey.app.enabled", "false").put("hapikey", "secret").build());
    ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(settings).build());
    // Every method of this proxy returns null, so caches behind it never find a stored value.
    MemcachedClientIF memcached = (MemcachedClientIF) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {MemcachedClientIF.class}, (proxy, method, args) -> null);
    return Guice.createInjector(new HubSpotContentModule(config), new AutoAuthModule(), new GatesModule(), new ContentGuiceModule(),
        new ProductClientModule(), binder -> binder.bind(MemcachedClientIF.class).toInstance(memcached));
  }

  @Test
  public void theHostInjectorsTrialStoreSendsTheTypeAndDurationInThePath() {
    // Both requests carry hub id and type as path segments; the second, which sets a duration of
    // 14, appends it after the type.
    TrialStore trials = hostInjector().getInstance(TrialStore.class);
    trials.requestTrial(TrialRequest.newBuilder().setHubId(42).setType(UpgradeTrialType.FREE_TO_PRO).build());
    trials.cancelRequest(TrialRequest.newBuilder().setHubId(42).setType(UpgradeTrialType.ADS).setDuration(14).build());
    assertTrue(received(0), received(0).startsWith("GET /hubs/v3/upgradetrials/allowed/42/FREE_TO_PRO"));
    assertTrue(received(1), received(1).startsWith("POST /hubs/v3/upgradetrials/start/42/ADS/14"));
  }

  @Test
  public void portalIdStaysBesideTheQueryParameters() throws Exception {
    // Built without the host injector, this client adds no hapikey, so the recorded queries hold
    // only portalId and the caller's own parameters.
    HttpClient2 client = HttpClient2.builder("test").build();
    server.otherwise(request -> RecordingServer.answer(200, "[]"));
    new BlogPostClient(Json.mapper, client, FixedValue.of(server.url())).queryPage(7, ContentQuery.builder().buildCopy());
    new ListSegmentsBaseClient(client, server.url(), "contacts").get("lists", 7, ImmutableMultimap.of("count", "5")).close();
    // portalId comes first in the query for both clients, and the blog-post query also carries
    // limit=100.
    assertTrue(received(0), received(0).startsWith("GET /blog-posts?portalId=7&") && received(0).contains("limit=100"));
    assertEquals("GET /contacts/lists?portalId=7&count=5 null", received(1));
  }

  @Test
  public void aPublicClientSendsNothingToThisMachine() throws Exception {
    try {
      // A public client refuses a localhost URL with IllegalArgumentException, and the empty
      // request list shows nothing was sent.
      HttpClient2.builder("test").asPublicClient().build().execute(HttpRequest2.newBuilder().setUrl(server.url() + "/app").build());
      fail("a public client reached localhost");
    } catch (IllegalArgumentException expected) {
      assertTrue(server.requests.isEmpty());
    }
  }

  @Test
  public void aClientBuiltAfterTheHostInjectorAddsTheHapikeyAndAJsonBodyItsType() throws Exception {
    // Only building the host injector matters here: it installs the modifiers that give this
    // later-built client the hapikey parameter and a JSON Content-Type.
    hostInjector();
    HttpClient2 client = HttpClient2.builder("test").build();
    client.execute(HttpRequest2.newBuilder().setMethod(HttpRequest2.HttpMethod.POST).setUrl(server.url() + "/app/items")
        .setBody(ImmutableMap.of("name", "a")).build()).close();
    assertEquals("POST /app/items?hapikey=secret application/json", received(0));
  }

  @Test
  public void theAnalyticsClientRaisesTheTypeOfAServerError() throws Exception {
    // A 503 whose JSON body names a type must surface as AnalyticsClientException, whose message
    // joins "500" and that type, rather than as a response.
    server.otherwise(request -> RecordingServer.answer(503, "{\"type\":\"QUOTA\"}"));
    try {
      new AnalyticsModule().provideHttpClient().execute(HttpRequest2.newBuilder().setUrl(server.url() + "/report").build()).close();
      fail("a server error with a type came back as a response");
    } catch (AnalyticsClientException expected) {
      assertEquals("500 - QUOTA", expected.getMessage());
    }
  }
}
