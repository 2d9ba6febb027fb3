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
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.data.content.EmailContentRepository;
import com.hubspot.content.data.content.EmailDAO;
import com.hubspot.content.data.content.PageRepository;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestValidationScheme;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;
import com.sun.net.httpserver.HttpExchange;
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
    renderService.createContext("/", exchange -> answer(exchange, 200, "{\"html\": \"<p></p>\", \"renderingErrors\": []}".getBytes(StandardCharsets.UTF_8)));
    // The services that pages, posts and emails call, on the same server: the renderer has no page
    // at a new page's URL, the hubs service knows no hub (so no hub's scopes restrict its content),
    // the users service no user; pub/sub knows no event and gives each registered one an id; the
    // task queue, the content API's cache invalidation and the content index take every request.
    renderService.createContext("/public/", exchange -> answer(exchange, 404, new byte[0]));
    renderService.createContext("/hubs/", exchange -> answer(exchange, 404, new byte[0]));
    renderService.createContext("/users/", exchange -> answer(exchange, 200, new byte[0]));
    renderService.createContext("/pubsub/", exchange -> answer(exchange, 200, exchange.getRequestMethod().equals("POST")
        ? PubsubProtos.Event.parseFrom(exchange.getRequestBody()).toBuilder().setId(1).build().toByteArray() : new byte[0]));
    for (String path : Arrays.asList("/taskservice/", "/content/api/", "/cosindex")) {
      renderService.createContext(path, exchange -> answer(exchange, 200, new byte[0]));
    }
    renderService.start();
    String services = "http://localhost:" + renderService.getAddress().getPort();
    properties.setProperty("content.rendering.api.base.url", services + "/");
    for (String[] setting : new String[][] {{"hubapi.url", ""}, {"hubs.api.url", "/hubs"}, {"hubspot.taskservice.api.base.url", "/taskservice"},
        {"hubspot.content.api.base.url", "/content/api"}, {"private.hubapi.url", "/cosindex"}}) {
      properties.setProperty(setting[0], services + setting[1]);
    }
    properties.setProperty("cosindex.kafka.approot", "");
    properties.setProperty("cosindex.kafka.dependencies.index.url", "");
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
    });
  }

  private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{' ? "application/json" : "application/x-protobuf");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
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
      PersistentModel second = repository.onTransitionStart(type == SiteMenuRepository.class ? new SiteMenu(PORTAL_ID, "footer") : type == TemplateRepository.class ? new ExtensionResource("<p></p>", "custom/post.html") {{ setPortalId(PORTAL_ID); setSiteId(7L); setFolderId(8L); }} : new SiteSettings(PORTAL_ID));

      assertEquals(second.getId(), ((PersistentModel) repository.findById(PORTAL_ID, second.getId()).get()).getId());
      assertEquals(2, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
      repository.remove(first);
      assertFalse(type.getSimpleName(), repository.findById(PORTAL_ID, first.getId()).isPresent());
      assertEquals(1, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
    }
    assertEquals("main", menu.getName());
    // The template kept was stored with its site, folder and update time.
    ExtensionResource stored = injector.getInstance(TemplateRepository.class).listFor(PORTAL_ID, ModelQuery.builder().asQuery()).get(0);
    assertEquals(Arrays.asList(7L, 8L, true), Arrays.asList(stored.getSiteId(), stored.getFolderId(), stored.getUpdated() != null));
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
  public void pagesPostsAndEmailsAreListedByCategoryWithTheirDatesUpdatedAndVersioned() {
    PageRepository pages = injector.getInstance(PageRepository.class);
    BlogPostRepository posts = injector.getInstance(BlogPostRepository.class);
    EmailDAO emailDao = injector.getInstance(EmailDAO.class);
    // Two pages in one portal; a page, two posts and an email in the next.
    List<Content> contents = Arrays.asList(new Page(), new Page(), new Page(), new BlogPost(), new BlogPost(), new Email());
    for (Content content : contents) {
      content.setPortalId(contents.get(0) == content || contents.get(1) == content ? PORTAL_ID + 1 : PORTAL_ID + 2);
      content.setName(content.getClass().getSimpleName());
      content.setPublishDate(1510000000000L);
      if (content instanceof Email) {
        content.setDeletedAt(0L);
        emailDao.create((Email) content);
      } else {
        ((AbstractModelService) (content instanceof Page ? pages : posts)).onTransitionStart(content);
      }
    }

    List<Page> listed = pages.listFor(PORTAL_ID + 1, ModelQuery.builder().asQuery());
    assertEquals(2, listed.size());
    Page page = listed.get(0);
    page.setName("renamed");
    assertTrue(pages.deleteModel(page).isPresent());
    assertEquals("renamed", ((Page) pages.findById(PORTAL_ID + 1, page.getId()).get()).getName());

    List<BlogPost> blogPosts = posts.listFor(PORTAL_ID + 2, ModelQuery.builder().asQuery());
    assertEquals(2, blogPosts.size());
    assertEquals(1510000000000L, blogPosts.get(0).getPublishDate().getTime());

    List<Email> emails = injector.getInstance(EmailContentRepository.class).listFor(PORTAL_ID + 2, ModelQuery.builder().asQuery());
    assertEquals(1, emails.size());
    emails.get(0).setName("sent");
    assertEquals(1, emailDao.update(emails.get(0)).intValue());
    assertEquals(1510000000000L, emailDao.getByPortalAndId(PORTAL_ID + 2, emails.get(0).getId()).getPublishDate().getTime());

    VersionRepository<Page, Long> versions = injector.getInstance(RepositoryFactory.class).repositoryFor(Page.class);
    versions.saveVersionAs(page, "someone");
    assertEquals(page.getAuthorAt().longValue(), versions.listVersions(PORTAL_ID + 1, page.getTableName(), page.getId(), 0, 10).get(0).getUpdatedAt());
  }

  @Test
  public void layoutRepositoryListsTheBuiltinLayouts() {
    List<Layout> layouts = injector.getInstance(LayoutRepository.class).getCombinedLayouts(PORTAL_ID, Arrays.asList(TemplateType.blog_post, TemplateType.blog_listing));
    assertEquals(2, layouts.size());
    assertTrue(layouts.stream().allMatch(Layout::getBuiltin));
  }
}
