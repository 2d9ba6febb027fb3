package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.inject.Module;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.ssl.CpsChangeRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestRepository;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.data.email.ContentToABEmailCampaignRepository;
import com.hubspot.content.data.email.EmailCampaignDAO;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.ContentToABEmailCampaign;
import com.hubspot.content.model.CpsChangeRequest;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.keyczar.KeyczarTool;
import org.skife.jdbi.v2.Handle;

/**
 * Jobs of the email, URL-mapping and SSL stores through ContentDataModule as a host application
 * starts it (see ContentDataModuleTest), on the test's MariaDB database.
 */
public class ShardedDaosAndSslRequestsTest {
  private static final int PORTAL_ID = 61;
  private static final TemporaryFolder FOLDER = new TemporaryFolder();
  private static final DataLayerHost HOST = new DataLayerHost() {
    @Override
    protected Module configure(Properties properties) throws Exception {
      // The email-tracking key that a host supplies, made for this run.
      File keys = FOLDER.newFolder("keys");
      KeyczarTool.main(new String[] {"create", "--location=" + keys, "--purpose=crypt"});
      KeyczarTool.main(new String[] {"addkey", "--location=" + keys, "--status=primary"});
      properties.setProperty(TrackingLinkFactory.keyczarMetaProperty, new String(Files.readAllBytes(new File(keys, "meta").toPath()), StandardCharsets.UTF_8));
      properties.setProperty(TrackingLinkFactory.keyczarKeyProperty, new String(Files.readAllBytes(new File(keys, "1").toPath()), StandardCharsets.UTF_8));
      // In place of the pub/sub service at hubapi.url: the dev server's in-process event store.
      return binder -> binder.bind(EventStore.class).to(LocalDevModule.LocalEventStore.class);
    }
  };
  @ClassRule
  public static final RuleChain RULES = RuleChain.outerRule(FOLDER).around(HOST);

  @Test
  public void emailCampaignStoresReadActiveCampaignsAndKeepNewIds() {
    try (Handle handle = HOST.database.getDbi().open()) {
      handle.execute("INSERT INTO email_campaign (portal_id, content_id, canceled_at) VALUES (?, 5, 0), (?, 6, 9)", PORTAL_ID, PORTAL_ID);
    }
    EmailCampaignDAO campaigns = HOST.get(EmailCampaignDAO.class);
    assertEquals(Long.valueOf(5), campaigns.findActiveByContentId(PORTAL_ID, 5L).get().getContentId());
    assertFalse(campaigns.findActiveByContentId(PORTAL_ID, 6L).isPresent());

    ContentToABEmailCampaignRepository links = HOST.get(ContentToABEmailCampaignRepository.class);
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
    UrlMappingRepository mappings = HOST.get(UrlMappingRepository.class);
    assertEquals(Integer.valueOf(UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 1), mappings.nextContentGroupPrecedence(PORTAL_ID));
    try (Handle handle = HOST.database.getDbi().open()) {
      handle.execute("INSERT INTO url_mappings (portal_id, content_group_id, precedence, deleted_at) VALUES (?, 3, ?, 0)",
          PORTAL_ID, UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 7);
    }
    assertEquals(Integer.valueOf(UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 8), mappings.nextContentGroupPrecedence(PORTAL_ID));
  }

  @Test
  public void cpsChangeRequestsAreInsertedUpdatedAndRead() {
    CpsChangeRequestDAO requests = HOST.get(CpsChangeRequestDAO.class);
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
    try (Handle handle = HOST.database.getDbi().open()) {
      handle.execute("INSERT INTO certificates (id, num_domains_on_cert) VALUES (9, 3)");
    }
    SslRequestRepository repository = HOST.get(SslRequestRepository.class);
    SslRequestStatusDAO statuses = HOST.get(SslRequestStatusDAO.class);
    for (String name : new String[] {"www.cancelled.example", "shop.cancelled.example"}) {
      Domain domain = new Domain();
      domain.setPortalId(PORTAL_ID);
      domain.setDomain(name);
      domain.setId(null);
      HOST.get(DomainDAO.class).create(domain);

      SslRequest request = new SslRequest();
      request.setPortalId(PORTAL_ID);
      request.setDomain(name);
      request.setCertificateId(9L);
      request.setObjective(SslRequestObjective.PROVISIONING);
      request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE);
      repository.onTransitionStart(request);
      statuses.insert(request.getId(), SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, 1L, "test", null);

      // Cancelled by the certificate service (a customer's cancel also mails the portal's owners).
      HOST.get(SslRequestStatusUpdater.class).updateStatus(request, SslRequestState.SPS_REQUEST_CANCELLED, "cps cancelled", null);
      Domain linked = HOST.get(DomainsApiRepository.class).findDomain(PORTAL_ID, name);
      SslRequest cleanup = HOST.get(SslRequestDAO.class).findById(linked.getSslRequestId()).get();
      assertEquals(SslRequestObjective.CANCELLED_REQUEST_CLEANUP, cleanup.getObjective());
      assertEquals(name, cleanup.getDomain());
      assertEquals(SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED, statuses.findAllStatusesForRequest(cleanup.getId()).get(0).getState());
      assertEquals(SslRequestState.REQUEST_CANCELLED, statuses.findAllStatusesForRequest(request.getId()).get(0).getState());
    }
    try (Handle handle = HOST.database.getDbi().open()) {
      assertEquals(1, handle.createQuery("SELECT num_domains_on_cert FROM certificates WHERE id = 9").mapTo(Integer.class).first().intValue());
    }
  }
}
