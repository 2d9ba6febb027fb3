package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.io.Resources;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.hubspot.content.data.TestDatabase;
import com.hubspot.content.data.guice.ContentDataModule;
import com.hubspot.content.data.layouts.BuiltinLayoutRepository;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.layouts.LayoutsService;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.layout.Layout;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import net.spy.memcached.MemcachedClientIF;

import org.junit.Test;

/**
 * Job: layouts generate their template source from the shipped layouts/generator templates, on
 * ContentDataModule as a host starts it, with the test's MariaDB database.
 */
public class LayoutTemplatesTest {
  private static final int PORTAL_ID = 61;

  @Test
  public void aPageLayoutWithAFlexibleAreaSavesAndEveryBuiltinLayoutGeneratesHtml() throws Exception {
    Properties properties = LocalDevModule.supplyBootstrap();
    try (InputStream in = Resources.getResource("content-data-test.properties").openStream()) {
      properties.load(in);
    }
    // The render service that a layout save previews its source with, and a template save checks
    // it with: every template renders.
    HttpServer renderService = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    renderService.createContext("/", exchange -> {
      byte[] rendered = "{\"html\": \"<p></p>\", \"renderingErrors\": []}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, rendered.length);
      exchange.getResponseBody().write(rendered);
      exchange.close();
    });
    renderService.start();
    try (TestDatabase database = new TestDatabase().open()) {
      properties.setProperty("content.rendering.api.base.url", "http://localhost:" + renderService.getAddress().getPort() + "/");
      properties.setProperty("hubspot.connect.db.database", database.getName());
      properties.setProperty("hubspot.content.local.shard.override", database.getName());
      ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(properties).build());
      Injector injector = Guice.createInjector(new HubSpotContentModule(config), new ContentDataModule(), new AbstractModule() {
        @Override
        protected void configure() {
          // A cache that keeps nothing.
          bind(MemcachedClientIF.class).toInstance((MemcachedClientIF) Proxy.newProxyInstance(MemcachedClientIF.class.getClassLoader(),
              new Class<?>[] {MemcachedClientIF.class}, (proxy, method, args) -> method.getName().equals("getBulk") ? Collections.emptyMap()
                  : method.getName().equals("get") ? null : CompletableFuture.completedFuture(method.getName().equals("asyncGet") ? null : Boolean.TRUE)));
          bind(HttpClientConfig.class).toInstance(new HttpClientConfig.HttpClientConfigBuilder());
          bind(TicketIdClient.class).to(LocalDevModule.LocalTicketIds.class);
        }
      });

      // Its flexible area makes the save ask ActiveGatesService for the portal's gates (no gate
      // service answers here, so each gate reads closed).
      Layout layout = Json.mapper.readValue("{\"label\": \"Landing\", \"folder\": \"mine\", \"categoryId\": 1, \"templateTypeId\": 4,"
          + " \"body\": {\"body_class\": \"landing\"}, \"layoutData\": {\"root\": true, \"rows\": ["
          + "{\"0\": {\"type\": \"rich_text\", \"name\": \"intro\", \"x\": 0, \"w\": 12, \"params\": {\"html\": \"<p>Hi</p>\"}}},"
          + "{\"0\": {\"type\": \"flex_area\", \"name\": \"main\", \"x\": 0, \"w\": 12, \"params\": {}}}]}}", Layout.class);
      layout.setPortalId(PORTAL_ID);
      Layout saved = injector.getInstance(LayoutRepository.class).onTransitionStart(layout);
      ExtensionResource template = injector.getInstance(TemplateRepository.class)
          .findFirst(PORTAL_ID, ModelQuery.builder().asQuery()).get();
      assertEquals(saved.getId().toString(), template.getGeneratedFromLayoutId().toString());
      assertTrue(template.getSource(), template.getSource().contains("<body class=\"landing\""));
      assertTrue(template.getSource(), template.getSource().contains("{% widget_attribute \"html\" %}<p>Hi</p>{% end_widget_attribute %}"));

      BuiltinLayoutRepository builtins = injector.getInstance(BuiltinLayoutRepository.class);
      assertFalse(builtins.getBuiltinLayoutIds().isEmpty());
      for (String id : builtins.getBuiltinLayoutIds()) {
        String html = LayoutsService.getGeneratedSource(builtins.getBuiltinLayout(id));
        assertTrue(id + ": " + html, html.startsWith("<!") && html.trim().endsWith("</html>") && !html.contains("${"));
      }
    } finally {
      renderService.stop(0);
    }
  }
}
