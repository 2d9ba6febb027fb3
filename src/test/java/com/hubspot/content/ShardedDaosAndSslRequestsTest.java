package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.google.common.io.Resources;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.util.Modules;
import com.hubspot.content.data.TestDatabase;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.CpsChangeRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestRepository;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.data.email.ContentToABEmailCampaignRepository;
import com.hubspot.content.data.email.EmailCampaignDAO;
import com.hubspot.content.data.guice.ContentDataModule;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.ContentToABEmailCampaign;
import com.hubspot.content.model.CpsChangeRequest;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;
import com.hubspot.content.model.SslRequestValidationScheme;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.spy.memcached.MemcachedClientIF;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.keyczar.KeyczarTool;
import org.skife.jdbi.v2.Handle;

/**
 * Jobs of the email, URL-mapping and SSL stores through ContentDataModule as a host application
 * starts it (see ContentDataModuleTest), on the test's MariaDB database.
 */
public class ShardedDaosAndSslRequestsTest {
  private static final int PORTAL_ID = 61;
  private static final TestDatabase DATABASE = new TestDatabase();
  @ClassRule
  public static TemporaryFolder FOLDER = new TemporaryFolder();
  private static Injector injector;
  private static HttpServer hubs;

  @BeforeClass
  public static void start() throws Exception {
    Properties properties = LocalDevModule.supplyBootstrap();
    try (InputStream in = Resources.getResource("content-data-test.properties").openStream()) {
      properties.load(in);
    }
    // The email-tracking key that a host supplies, made for this run.
    File keys = FOLDER.newFolder("keys");
    KeyczarTool.main(new String[] {"create", "--location=" + keys, "--purpose=crypt"});
    KeyczarTool.main(new String[] {"addkey", "--location=" + keys, "--status=primary"});
    properties.setProperty(TrackingLinkFactory.keyczarMetaProperty, new String(Files.readAllBytes(new File(keys, "meta").toPath()), StandardCharsets.UTF_8));
    properties.setProperty(TrackingLinkFactory.keyczarKeyProperty, new String(Files.readAllBytes(new File(keys, "1").toPath()), StandardCharsets.UTF_8));
    DATABASE.open();
    // The host's hubs service, which holds no hub: a domain update asks it for the portal's hub.
    hubs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    hubs.createContext("/", exchange -> {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    hubs.start();
    properties.setProperty("hubs.api.url", "http://localhost:" + hubs.getAddress().getPort());
    properties.setProperty("hubspot.connect.db.database", DATABASE.getName());
    properties.setProperty("hubspot.content.local.shard.override", DATABASE.getName());
    ConfigSource config = new ConfigSource(ClusterConfig.builder().setEnvironment(Environment2.local()).setProperties(properties).build());
    injector = Guice.createInjector(Modules.override(new HubSpotContentModule(config), new ContentDataModule(), new AbstractModule() {
      @Override
      protected void configure() {
        bind(MemcachedClientIF.class).toInstance((MemcachedClientIF) Proxy.newProxyInstance(
            MemcachedClientIF.class.getClassLoader(), new Class<?>[] {MemcachedClientIF.class}, (proxy, method, args) ->
                method.getName().equals("getBulk") ? Collections.emptyMap() : method.getName().equals("get") ? null
                    : CompletableFuture.completedFuture(method.getName().equals("asyncGet") ? null : Boolean.TRUE)));
        bind(HttpClientConfig.class).toInstance(new HttpClientConfig.HttpClientConfigBuilder());
        bind(TicketIdClient.class).to(LocalDevModule.LocalTicketIds.class);
      }
    }).with(new AbstractModule() {
      @Override
      protected void configure() {
        // In place of the pub/sub service at hubapi.url: the dev server's in-process event store.
        bind(EventStore.class).to(LocalDevModule.LocalEventStore.class);
      }
    }));
  }

  @AfterClass
  public static void stop() {
    hubs.stop(0);
    DATABASE.close();
  }

  @Test
  public void emailCampaignStoresReadActiveCampaignsAndKeepNewIds() {
    try (Handle handle = DATABASE.getDbi().open()) {
      handle.execute("INSERT INTO email_campaign (portal_id, content_id, canceled_at) VALUES (?, 5, 0), (?, 6, 9)", PORTAL_ID, PORTAL_ID);
    }
    EmailCampaignDAO campaigns = injector.getInstance(EmailCampaignDAO.class);
    assertEquals(Long.valueOf(5), campaigns.findActiveByContentId(PORTAL_ID, 5L).get().getContentId());
    assertFalse(campaigns.findActiveByContentId(PORTAL_ID, 6L).isPresent());

    ContentToABEmailCampaignRepository links = injector.getInstance(ContentToABEmailCampaignRepository.class);
    ContentToABEmailCampaign first = new ContentToABEmailCampaign();
    ContentToABEmailCampaign second = new ContentToABEmailCampaign();
    for (ContentToABEmailCampaign link : new ContentToABEmailCampaign[] {first, second}) {
      link.setPortalId(PORTAL_ID);
      link.setAbTestId(8L);
      links.onTransitionStart(link);
    }
    assertNotEquals(first.getId(), second.getId());
    assertEquals(2, links.findActiveByAbTestId(PORTAL_ID, 8L).size());
  }

  @Test
  public void contentGroupPrecedenceFollowsTheHighestContentGroupMapping() {
    UrlMappingRepository mappings = injector.getInstance(UrlMappingRepository.class);
    assertEquals(Integer.valueOf(UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 1), mappings.nextContentGroupPrecedence(PORTAL_ID));
    try (Handle handle = DATABASE.getDbi().open()) {
      handle.execute("INSERT INTO url_mappings (portal_id, content_group_id, precedence, deleted_at) VALUES (?, 3, ?, 0)",
          PORTAL_ID, UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 7);
    }
    assertEquals(Integer.valueOf(UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 8), mappings.nextContentGroupPrecedence(PORTAL_ID));
  }

  @Test
  public void cpsChangeRequestsAreInsertedUpdatedAndRead() {
    CpsChangeRequestDAO requests = injector.getInstance(CpsChangeRequestDAO.class);
    requests.insert(new CpsChangeRequest(4, 40, 400, 12, false, 1, 1, "new", "pending"));
    requests.insert(new CpsChangeRequest(5, 50, 500, 12, false, 1, 1, "new", "pending"));
    CpsChangeRequest done = requests.findByChangeId(50).get();
    done.setComplete(true);
    done.setStatus("complete");
    requests.update(done);

    assertEquals(400, requests.findById(4).get().getEnrollmentId());
    assertEquals(4, requests.findByHostnameIdxAndComplete(12, false).get(0).getId());
    assertEquals("complete", requests.findByHostnameIdxAndComplete(12, true).get(0).getStatus());
  }

  @Test
  public void cancellingARequestPastCreatedMakesItsCleanupRequest() {
    Domain domain = new Domain();
    domain.setPortalId(PORTAL_ID);
    domain.setDomain("www.cancelled.example");
    domain.setId(null);
    injector.getInstance(DomainDAO.class).create(domain);
    try (Handle handle = DATABASE.getDbi().open()) {
      handle.execute("INSERT INTO certificates (id, num_domains_on_cert) VALUES (9, 3)");
    }

    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    request.setDomain("www.cancelled.example");
    request.setCertificateId(9L);
    request.setObjective(SslRequestObjective.PROVISIONING);
    request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE);
    request.setIsCustomerInterruptible(true);
    SslRequestRepository repository = injector.getInstance(SslRequestRepository.class);
    repository.onTransitionStart(request);
    SslRequestStatusDAO statuses = injector.getInstance(SslRequestStatusDAO.class);
    statuses.insert(request.getId(), SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, 1L, "test", null);

    // The transition creates the cleanup request, and stops where linkSslRequest's domain update
    // meets the domain's own update checks (DomainCrudMixin.checkImmutableFields).
    try {
      repository.cancel(request);
      fail();
    } catch (ImportException e) {
      assertEquals("Cannot change SSL request id through the API.", e.getMessage());
    }
    SslRequest cleanup = injector.getInstance(SslRequestDAO.class).findAll().get(1);
    assertEquals(SslRequestObjective.CANCELLED_REQUEST_CLEANUP, cleanup.getObjective());
    assertEquals(Arrays.asList(SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED, SslRequestState.CREATED),
        statuses.findAllStatusesForRequest(cleanup.getId()).stream().map(SslRequestStatus::getState).collect(Collectors.toList()));
    assertEquals(Arrays.asList(SslRequestState.EXCEPTION_DURING_STATE_TRANSITION, SslRequestState.REQUEST_CANCELLED),
        statuses.findAllStatusesForRequest(request.getId()).stream().limit(2).map(SslRequestStatus::getState).collect(Collectors.toList()));
  }
}
