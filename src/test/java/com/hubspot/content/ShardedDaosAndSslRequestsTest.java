/*
 * A DataLayerHost is started once for the class inside a RuleChain. Its SSL-provisioning send
 * client is bound to one whose send does nothing. Each test takes stores from the host's injector
 * and checks them against rows it inserts or reads through a JDBI handle on the host's database.
 * All tests share portal 61 and one database, so each test uses its own content ids, certificate
 * ids and domain names.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Module;
import com.google.inject.name.Names;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.ssl.CpsChangeRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestRepository;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.data.email.ContentToABEmailCampaignRepository;
import com.hubspot.content.data.email.EmailCampaignDAO;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.ContentToABEmailCampaign;
import com.hubspot.content.model.CpsChangeRequest;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.Map;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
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
      // Needs FOLDER already created, which the outer rule of the chain provides.
      DataLayerHost.addTrackingKey(properties, FOLDER.newFolder("keys"));
      return binder -> {
        // The project's send client stops the SSL mails at its portal-owner lookup, before any
        // email service: the host sets no roles.memory.expiry.millis and answers no Owner role.
        binder.bind(ProductNotificationEmailSendClient.class).annotatedWith(Names.named("sslProvisioning"))
            .toInstance(new ProductNotificationEmailSendClient(null, null, null, null, null) {
              // Drops every mail it is given.
              @Override
              public void sendEmailWithRecipients(String template, Map<String, Object> dataMap, long emailId, int portalId, String... recipients) {
              }
            });
      };
    }
  };
  /**
   * The outer rule wraps HOST: the folder exists before the host starts and is removed after it
   * stops.
   */
  @ClassRule
  public static final RuleChain RULES = RuleChain.outerRule(FOLDER).around(HOST);

  @Test
  public void emailCampaignStoresReadActiveCampaignsAndKeepNewIds() {
    try (Handle handle = HOST.database.getDbi().open()) {
      // Content 5 has canceled_at 0 and content 6 has 9, so only content 5 counts as active.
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
      // Each link is saved through the repository's transition start, which must give the two
      // links different ids.
      links.onTransitionStart(link);
    }
    assertNotEquals(first.getId(), second.getId());
    // Both links name A/B test 8, so both are found as active.
    assertEquals(2, links.findActiveByAbTestId(PORTAL_ID, 8L).size());
  }

  @Test
  public void contentGroupPrecedenceFollowsTheHighestContentGroupMapping() {
    UrlMappingRepository mappings = HOST.get(UrlMappingRepository.class);
    // With no content-group mapping for the portal, the next precedence is the floor plus one.
    assertEquals(Integer.valueOf(UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR + 1), mappings.nextContentGroupPrecedence(PORTAL_ID));
    try (Handle handle = HOST.database.getDbi().open()) {
      // A single live mapping at floor plus 7 lifts the next precedence to floor plus 8, the
      // highest plus one.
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
    // Found by change id 50, then saved back as complete with a new status.
    CpsChangeRequest done = requests.findByChangeId(50).get();
    done.setComplete(true);
    done.setStatus("complete");
    requests.update(done);

    assertEquals(400, requests.findById(4).get().getEnrollmentId());
    // After that update, request 4 is the only incomplete one on hostname index 12, and the
    // complete list shows the saved status.
    assertEquals(4, requests.findByHostnameIdxAndComplete(12, false).get(0).getId());
    assertEquals("complete", requests.findByHostnameIdxAndComplete(12, true).get(0).getStatus());
  }

  @Test
  public void cancellingARequestPastCreatedMakesItsCleanupRequest() {
    try (Handle handle = HOST.database.getDbi().open()) {
      // Certificate 9 starts with three domains on it.
      handle.execute("INSERT INTO certificates (id, num_domains_on_cert) VALUES (?, ?)", 9, 3);
    }
    SslRequestStatusDAO statuses = HOST.get(SslRequestStatusDAO.class);
    String name = "www.cancelled.example";
    // The domain already has its secure CNAME.
    SslRequest request = newRequest(name, 9L, "61.secure.example");
    // Puts the request past creation before it is cancelled.
    statuses.insert(request.getId(), SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, 1L, "test", null);

    // Cancelled by the certificate service (a customer's cancel also mails the portal's owners).
    HOST.get(SslRequestStatusUpdater.class).updateStatus(request, SslRequestState.SPS_REQUEST_CANCELLED, "cps cancelled", null);
    Domain linked = HOST.get(DomainsApiRepository.class).findDomain(PORTAL_ID, name);
    // The domain now points at a new request, which is the cleanup of the cancelled one.
    SslRequest cleanup = HOST.get(SslRequestDAO.class).findById(linked.getSslRequestId()).get();
    assertEquals(SslRequestObjective.CANCELLED_REQUEST_CLEANUP, cleanup.getObjective());
    assertEquals(name, cleanup.getDomain());
    // The cleanup's first listed status switches the CNAME back to non-secure; the first listed
    // status of the original request is cancelled.
    assertEquals(SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED, statuses.findAllStatusesForRequest(cleanup.getId()).get(0).getState());
    assertEquals(SslRequestState.REQUEST_CANCELLED, statuses.findAllStatusesForRequest(request.getId()).get(0).getState());
    try (Handle handle = HOST.database.getDbi().open()) {
      // The certificate has lost one domain, from 3 to 2.
      assertEquals(2, handle.createQuery("SELECT num_domains_on_cert FROM certificates WHERE id = ?").bind(0, 9).mapTo(Integer.class).first().intValue());
    }
  }

  @Test
  public void cancellingARequestOnlyCreatedClearsItsDomainsSslSettings() {
    String name = "www.created.example";
    // No certificate and no secure CNAME: the request has gone no further than being created.
    SslRequest request = newRequest(name, null, null);
    HOST.get(SslRequestRepository.class).cancel(request);

    // The domain's link to the request is cleared instead.
    assertNull(HOST.get(DomainsApiRepository.class).findDomain(PORTAL_ID, name).getSslRequestId());
    assertEquals(SslRequestState.REQUEST_CANCELLED, HOST.get(SslRequestStatusDAO.class).findAllStatusesForRequest(request.getId()).get(0).getState());
    try (Handle handle = HOST.database.getDbi().open()) {
      // A single request row for this domain shows that no cleanup request was added.
      assertEquals(1, handle.createQuery("SELECT COUNT(*) FROM ssl_requests WHERE domain = ?").bind(0, name).mapTo(Integer.class).first().intValue());
    }
  }

  @Test
  public void sslTransitionsSaveTheirDomainChanges() {
    try (Handle handle = HOST.database.getDbi().open()) {
      // Certificate 8, with its common name, is the one the request moves onto.
      handle.execute("INSERT INTO certificates (id, csr_common_name) VALUES (?, ?)", 8, "certs.example.com");
    }
    String name = "www.provisioned.example";
    // Moving to a new certificate: the domain still has the secure CNAME of its earlier one.
    SslRequest request = newRequest(name, 8L, "old.secure.example");
    SslRequestStatusUpdater updater = HOST.get(SslRequestStatusUpdater.class);
    DomainsApiRepository domains = HOST.get(DomainsApiRepository.class);

    // Each transition is checked against the saved domain straight after it. The secure CNAME
    // becomes the portal id as text, "61", and SSL turns on at provisioning complete. The CNAME
    // clears on the move back to non-secure, the request link clears at cleanup complete, and SSL
    // turns off at deprovisioning complete.
    updater.updateStatus(request, SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, "test", null);
    assertEquals(String.valueOf(PORTAL_ID), domains.findDomain(PORTAL_ID, name).getSslCname());
    updater.updateStatus(request, SslRequestState.PROVISIONING_COMPLETE, "test", null);
    assertTrue(domains.findDomain(PORTAL_ID, name).getIsSslEnabled());
    updater.updateStatus(request, SslRequestState.CNAME_UPDATE_TO_NON_SECURE_REQUIRED, "test", null);
    assertNull(domains.findDomain(PORTAL_ID, name).getSslCname());
    updater.updateStatus(request, SslRequestState.CANCELLATION_CLEANUP_COMPLETE, "test", null);
    assertNull(domains.findDomain(PORTAL_ID, name).getSslRequestId());
    updater.updateStatus(request, SslRequestState.DEPROVISIONING_COMPLETE, "test", null);
    assertFalse(domains.findDomain(PORTAL_ID, name).getIsSslEnabled());
  }

  /** A provisioning request of this portal and its domain, linked to it. */
  private static SslRequest newRequest(String name, Long certificateId, String sslCname) {
    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    request.setDomain(name);
    request.setCertificateId(certificateId);
    request.setObjective(SslRequestObjective.PROVISIONING);
    request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE);
    // Saving the request first gives it the id that the domain below links to.
    HOST.get(SslRequestRepository.class).onTransitionStart(request);

    Domain domain = new Domain();
    domain.setPortalId(PORTAL_ID);
    domain.setDomain(name);
    domain.setId(null);
    domain.setSslRequestId(request.getId());
    domain.setSslCname(sslCname);
    // Saved straight through DomainDAO with the request id and the given CNAME, which may be null.
    HOST.get(DomainDAO.class).create(domain);
    return request;
  }
}
