package com.hubspot.content;

import com.google.common.io.Resources;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.data.TestDatabase;
import com.hubspot.content.data.guice.ContentDataModule;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import net.spy.memcached.MemcachedClientIF;

import org.junit.rules.ExternalResource;
import org.keyczar.KeyczarTool;

/**
 * The content data layer as a host application starts it, one a test class: ContentDataModule with
 * the bindings README names, on a fresh MariaDB database holding the shipped schema, its outside
 * services answered by a RecordingServer. A test class adds its own settings and bindings in
 * {@link #configure}.
 */
public class DataLayerHost extends ExternalResource {
  public final TestDatabase database = new TestDatabase();
  public final RecordingServer services = new RecordingServer();
  private Injector injector;

  /** Adds the test's own settings; returns its bindings, which override the host's. */
  protected Module configure(Properties properties) throws Exception {
    return Modules.EMPTY_MODULE;
  }

  /** Adds the email-tracking key that a host supplies (the SSL request store needs it), made in the folder keys. */
  public static void addTrackingKey(Properties properties, File keys) throws Exception {
    KeyczarTool.main(new String[] {"create", "--location=" + keys, "--purpose=crypt"});
    KeyczarTool.main(new String[] {"addkey", "--location=" + keys, "--status=primary"});
    properties.setProperty(TrackingLinkFactory.keyczarMetaProperty, new String(Files.readAllBytes(new File(keys, "meta").toPath()), StandardCharsets.UTF_8));
    properties.setProperty(TrackingLinkFactory.keyczarKeyProperty, new String(Files.readAllBytes(new File(keys, "1").toPath()), StandardCharsets.UTF_8));
  }

  public <T> T get(Class<T> type) {
    return injector.getInstance(type);
  }

  @Override
  protected void before() throws Exception {
    Properties properties = LocalDevModule.supplyBootstrap();
    try (InputStream in = Resources.getResource("content-data-test.properties").openStream()) {
      properties.load(in);
    }
    database.open();
    services.before();
    // The render service that template and layout saves check their source with: every template
    // renders. The renderer has no page at a new page's URL, the hubs service knows no hub (so no
    // hub's scopes restrict its content), the users service no user; pub/sub knows no event and
    // gives each registered one an id; the task queue, the content API's cache invalidation and
    // the content index take every request.
    services.on("POST /internal/render", 200, "{\"html\": \"<p></p>\", \"renderingErrors\": [], \"meta\": {}}").otherwise(request -> {
      try {
        return RecordingServer.answer(request.path.startsWith("/public/") || request.path.startsWith("/hubs/") ? 404 : 200,
            request.toString().startsWith("POST /pubsub/") ? PubsubProtos.Event.parseFrom(request.bytes).toBuilder().setId(1).build().toByteArray() : new byte[0]);
      } catch (InvalidProtocolBufferException e) {
        throw new IllegalArgumentException(e);
      }
    });
    properties.setProperty("content.rendering.api.base.url", services.url() + "/");
    for (String[] setting : new String[][] {{"hubapi.url", ""}, {"hubs.api.url", "/hubs"}, {"hubspot.taskservice.api.base.url", "/taskservice"},
        {"hubspot.content.api.base.url", "/content/api"}, {"private.hubapi.url", "/cosindex"}}) {
      properties.setProperty(setting[0], services.url() + setting[1]);
    }
    properties.setProperty("cosindex.kafka.approot", "");
    properties.setProperty("cosindex.kafka.dependencies.index.url", "");
    properties.setProperty("hubspot.connect.db.database", database.getName());
    properties.setProperty("hubspot.content.local.shard.override", database.getName());
    Module own = configure(properties);
    ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(properties).build());
    injector = Guice.createInjector(Modules.override(new HubSpotContentModule(config), new ContentDataModule(), new AbstractModule() {
      @Override
      protected void configure() {
        bind(MemcachedClientIF.class).toInstance((MemcachedClientIF) Proxy.newProxyInstance(
            MemcachedClientIF.class.getClassLoader(), new Class<?>[] {MemcachedClientIF.class}, (proxy, method, args) -> {
              // A cache that keeps nothing: every read goes to the database.
              switch (method.getName()) {
                case "getBulk":
                  return Collections.emptyMap();
                case "get":
                  return null;
                case "incr":
                  // A counter that isn't kept starts again at its default.
                  return args.length > 2 ? args[2] : -1L;
                default:
                  return CompletableFuture.completedFuture(method.getName().equals("asyncGet") ? null : Boolean.TRUE);
              }
            }));
        bind(HttpClientConfig.class).toInstance(new HttpClientConfig.HttpClientConfigBuilder());
        // Ids of new rows come from a counter of this process instead of the ticket service.
        bind(TicketIdClient.class).to(LocalDevModule.LocalTicketIds.class);
      }
    }).with(own));
  }

  @Override
  protected void after() {
    services.after();
    database.close();
  }
}
