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
import com.hubspot.content.data.blog.BlogDAO;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestValidationScheme;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import net.spy.memcached.MemcachedClientIF;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: the content data layer as a host application starts it, ContentDataModule with the
 * bindings README names, on the test's MariaDB database holding the shipped schema.
 */
public class ContentDataModuleTest {
  private static final int PORTAL_ID = 53;
  private static final TestDatabase DATABASE = new TestDatabase();
  private static Injector injector;
  private static HttpServer renderService;

  @BeforeClass
  public static void start() throws IOException {
    Properties properties = LocalDevModule.supplyBootstrap();
    try (InputStream in = Resources.getResource("content-data-test.properties").openStream()) {
      properties.load(in);
    }
    DATABASE.open();
    // The render service that template saves check their source with: every template renders.
    renderService = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    renderService.createContext("/", exchange -> {
      byte[] rendered = "{\"html\": \"<p></p>\", \"renderingErrors\": []}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, rendered.length);
      exchange.getResponseBody().write(rendered);
      exchange.close();
    });
    renderService.start();
    properties.setProperty("content.rendering.api.base.url", "http://localhost:" + renderService.getAddress().getPort() + "/");
    properties.setProperty("hubspot.connect.db.database", DATABASE.getName());
    properties.setProperty("hubspot.content.local.shard.override", DATABASE.getName());
    ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(properties).build());
    injector = Guice.createInjector(new HubSpotContentModule(config), new ContentDataModule(), new AbstractModule() {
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
                default:
                  return CompletableFuture.completedFuture(method.getName().equals("asyncGet") ? null : Boolean.TRUE);
              }
            }));
        bind(HttpClientConfig.class).toInstance(new HttpClientConfig.HttpClientConfigBuilder());
        // Ids of new rows come from a counter of this process instead of the ticket service.
        bind(TicketIdClient.class).to(LocalDevModule.LocalTicketIds.class);
      }
    });
  }

  @AfterClass
  public static void stop() {
    renderService.stop(0);
    DATABASE.close();
  }

  @Test
  public void repositoriesSaveFindListAndDeleteMenusTemplatesAndSiteSettings() {
    SiteMenu menu = new SiteMenu(PORTAL_ID, "main");
    ExtensionResource template = new ExtensionResource("<p>{{ content.name }}</p>", "custom/page.html");
    template.setPortalId(PORTAL_ID);
    for (Class<? extends AbstractModelService> type : Arrays.asList(SiteMenuRepository.class, TemplateRepository.class, SiteSettingsRepository.class)) {
      AbstractModelService repository = injector.getInstance(type);
      PersistentModel first = repository.onTransitionStart(type == SiteMenuRepository.class ? menu : type == TemplateRepository.class ? template : new SiteSettings(PORTAL_ID));
      PersistentModel second = repository.onTransitionStart(type == SiteMenuRepository.class ? new SiteMenu(PORTAL_ID, "footer") : type == TemplateRepository.class ? new ExtensionResource("<p></p>", "custom/post.html") {{ setPortalId(PORTAL_ID); }} : new SiteSettings(PORTAL_ID));

      assertEquals(second.getId(), ((PersistentModel) repository.findById(PORTAL_ID, second.getId()).get()).getId());
      assertEquals(2, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
      repository.remove(first);
      assertFalse(type.getSimpleName(), repository.findById(PORTAL_ID, first.getId()).isPresent());
      assertEquals(1, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
    }
    assertEquals("main", menu.getName());
  }

  @Test
  public void daosReadBackSslRequestsDomainsBlogBodiesAndBuffers() {
    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    request.setObjective(SslRequestObjective.PROVISIONING);
    request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE);
    SslRequestDAO requests = injector.getInstance(SslRequestDAO.class);
    SslRequest read = requests.findById(requests.insert(request)).get();
    assertEquals(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, read.getValidationScheme());
    assertEquals(SslRequestObjective.PROVISIONING, read.getObjective());

    Domain domain = new Domain();
    domain.setPortalId(PORTAL_ID);
    domain.setDomain("www.example.com");
    domain.setId(null);
    domain.setSpsRequestId(71L);
    DomainDAO domains = injector.getInstance(DomainDAO.class);
    domains.create(domain);
    assertEquals("www.example.com", domains.findBySpsRequestId(71L).get(0).getDomain());

    Blog blog = new Blog();
    blog.setPortalId(PORTAL_ID);
    blog.setDeletedAt(0L);
    blog.setJsonBody(Json.parseTreeUnchecked("{\"item_template_path\": \"blog/post.html\"}"));
    BlogDAO blogs = injector.getInstance(BlogDAO.class);
    Blog stored = (Blog) blogs.getByPortalAndId(PORTAL_ID, blogs.create(blog));
    assertEquals("blog/post.html", stored.getJsonBody().get("item_template_path").asText());

    BufferDAO buffers = injector.getInstance(BufferDAO.class);
    for (long id : new long[] {5, 6, 7}) {
      buffers.insertBuffer(PORTAL_ID, id, 1L, 1L, "someone", id * 10, "layouts", "{}".getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(2, buffers.findBuffersByIds(PORTAL_ID, "layouts", Arrays.asList(50L, 70L)).size());
  }

  @Test
  public void layoutRepositoryListsTheBuiltinLayouts() {
    List<Layout> layouts = injector.getInstance(LayoutRepository.class).getCombinedLayouts(PORTAL_ID, Arrays.asList(TemplateType.blog_post, TemplateType.blog_listing));
    assertEquals(2, layouts.size());
    assertTrue(layouts.stream().allMatch(Layout::getBuiltin));
  }
}
