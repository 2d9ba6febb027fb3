/*
 * Runs the SSL request, domain and certificate queries through a DataLayerHost on the test
 * database, comparing sets of ids so row order does not matter. The rule chain creates the
 * temporary folder before the host starts, so the host's configure can write a tracking key into
 * it. Before each test addRequests clears the five tables involved and inserts fresh rows through
 * the DAOs, so the stored ids are new every time and no rows carry over from the test before, such
 * as the extra request the first test inserts. Each request gets one status row and one domain
 * row, and the assertions depend on which state, scheme, certificate and flag each one was given.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.DvCertificatePool;
import com.hubspot.content.data.domains.ssl.SpsRequestSubmitter;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.domains.ssl.SslRequestPriorityList;
import com.hubspot.content.data.domains.ssl.SslRequestProcessor;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SpsRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.skife.jdbi.v2.Handle;

/**
 * SSL requests found by their current state and validation scheme through ContentDataModule as a
 * host starts it, on the test's MariaDB database: six requests of our own in five states and four
 * schemes, two Let's Encrypt certificates and one Akamai property.
 */
public class SslRequestQueriesTest {
  /**
   * Every request and domain in the fixtures belongs to this portal.
   */
  private static final int PORTAL_ID = 62;
  /**
   * Static because the class rule chain starts it before HOST and deletes it after HOST stops.
   */
  private static final TemporaryFolder FOLDER = new TemporaryFolder();
  private static final DataLayerHost HOST = new DataLayerHost() {
    @Override
    protected Module configure(Properties properties) throws Exception {
      // Writes a key into a new folder under FOLDER and records it in the properties, which needs
      // FOLDER to exist already.
      DataLayerHost.addTrackingKey(properties, FOLDER.newFolder("keys"));
      // The SSL settings a host supplies that the shared test settings leave out.
      properties.setProperty("sslProvisioning.akamai.cpsapi.host", "localhost:1");
      properties.setProperty("sslProvisioning.akamai.cps.accessToken", "");
      properties.setProperty("sslProvisioning.csrCommonNamePattern", "cn%d.example");
      properties.setProperty("sslProvisioning.cnameHostnameFromCsrCnPattern", "%s");
      properties.setProperty("sslProvisioning.cnameHostnameToEdgeKeyPattern", "%s");
      // Sizing settings for batching and for the DV certificate pool, which the pool test uses.
      properties.setProperty("sslProvisioning.maxBatchedAutoDvRequests", "10");
      properties.setProperty("sslProvisioning.dvCertsReservedForFastRequestsRatio", "0");
      properties.setProperty("sslProvisioning.maxDvCertsInPool", "2");
      // The host adds no bindings of its own; only the properties above differ from the shared
      // test settings.
      return Modules.EMPTY_MODULE;
    }
  };
  /**
   * outerRule makes FOLDER the outer rule, so it is created before HOST configures and removed
   * after HOST is done.
   */
  @ClassRule
  public static final RuleChain RULES = RuleChain.outerRule(FOLDER).around(HOST);

  /**
   * Ids of the fixture requests, set again in each addRequests because the database gives them new
   * ids every run.
   */
  private long created;
  private long readyCustomer;
  private long readyWorkaround;
  private long activating;
  private long complete;
  private long awaitingCname;
  /**
   * The certificate with no status, which the submitter test uses to find its ready requests.
   */
  private Certificate queueCert;

  @Before
  public void addRequests() {
    // Deleting every fixture table first keeps earlier tests' rows out of the id sets compared
    // below.
    try (Handle handle = HOST.database.getDbi().open()) {
      for (String table : new String[] {"ssl_requests", "ssl_request_statuses", "domains", "certificates", "akamai_properties"}) {
        handle.execute("DELETE FROM " + table);
      }
      // The single property sits on secure edge hostname index 5, the same index as the first
      // certificate below, which is what the joined Akamai query and the lookup by hostname index
      // rely on.
      handle.execute("INSERT INTO akamai_properties (id, secure_edge_hostname_idx, akamai_id) VALUES (?, ?, ?)", 1, 5, "prp_5");
    }
    // Both certificates are inserted first because requests and domains refer to them by id; the
    // first is at index 5 with a complete status and the second at index 6 with no status.
    Certificate activatingCert = certificate(1L, 5, SpsRequest.STATUS_REQUEST_COMPLETE);
    queueCert = certificate(2L, 6, null);
    // The only request with no certificate and the only scheme that is not a Let's Encrypt one.
    created = request("created.example", SslRequestState.CREATED, SslRequestValidationScheme.GEOTRUST_ORG_VALIDATION, null, false);
    // Two requests share READY_FOR_SPS_ADD and the second certificate but differ in scheme.
    readyCustomer = request("ready.example", SslRequestState.READY_FOR_SPS_ADD, SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, queueCert, false);
    readyWorkaround = request("workaround.example", SslRequestState.READY_FOR_SPS_ADD, SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE_WORKAROUND, queueCert, false);
    activating = request("activating.example", SslRequestState.PROPERTY_MODIFICATION_ACTIVATING, SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE, activatingCert, false);
    // The only request whose domain is marked to become SSL-only after provisioning.
    complete = request("complete.example", SslRequestState.PROVISIONING_COMPLETE, SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE, activatingCert, true);
    awaitingCname = request("cname.example", SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE, queueCert, false);
  }

  @Test
  public void queriesByStateAndSchemeFindTheRequestsInThem() {
    SslRequestDAO requests = HOST.get(SslRequestDAO.class);
    // Of the six requests only created is in CREATED.
    assertEquals(ImmutableSet.of(created), ids(requests.findByStates(ImmutableList.of(SslRequestState.CREATED)), SslRequest::getId));
    // readyCustomer is also READY_FOR_SPS_ADD but is not in the id list, and the other two ids are
    // in other states, so both filters apply.
    assertEquals(ImmutableSet.of(readyWorkaround), ids(requests.findByIdsAndStates(ImmutableList.of(created, readyWorkaround, complete),
        ImmutableList.of(SslRequestState.READY_FOR_SPS_ADD)), SslRequest::getId));
    DomainDAO domains = HOST.get(DomainDAO.class);
    // complete is the only request whose domain has the SSL-only-after-provisioning flag set.
    assertEquals(ImmutableSet.of(complete), ids(domains.findSslOnlyPendingProvisioning(), Domain::getSslRequestId));
    // The CREATED and PROVISIONING_COMPLETE requests are left out, and the four others are
    // returned.
    assertEquals(ImmutableSet.of(readyCustomer, readyWorkaround, activating, awaitingCname),
        ids(HOST.get(DomainsApiRepository.class).findWithUnsettledSslState(), Domain::getSslRequestId));
    // The queries that bind the state themselves.
    assertEquals(ImmutableSet.of(complete), ids(requests.findByStateOlderThan(SslRequestState.PROVISIONING_COMPLETE, Long.MAX_VALUE), SslRequest::getId));
    // complete is on the same index 5 certificate but in another state, so only activating is
    // found.
    assertEquals(ImmutableSet.of(activating), ids(requests.findByHostnameIdxAndState(5, SslRequestState.PROPERTY_MODIFICATION_ACTIVATING), SslRequest::getId));
    // Of the six domains only complete's is expected here.
    assertEquals(ImmutableSet.of(complete), ids(domains.findNotAddedToWaf(), Domain::getSslRequestId));
    // Both certificates are from Let's Encrypt, yet the count is 1, with complete as the one
    // provisioned request.
    assertEquals(1, domains.countProvisionedByIssuer(Certificate.Issuer.LETS_ENCRYPT));
    // Of two statuses a request is given in the same millisecond, the later is its latest.
    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    // A request with only its portal set and no domain row, used just for the status tie below.
    long tied = requests.insert(request);
    SslRequestStatusDAO statuses = HOST.get(SslRequestStatusDAO.class);
    // Both statuses carry the same timestamp of 100, so the latest has to be chosen by insertion
    // order.
    statuses.insert(tied, SslRequestState.CREATED, 100L, "test", null);
    statuses.insert(tied, SslRequestState.READY_FOR_SPS_ADD, 100L, "test", null);
    assertEquals(SslRequestState.READY_FOR_SPS_ADD, statuses.findLatestStatus(tied).getState());
  }

  @Test
  public void letsEncryptStatsCountQueuedAwaitingAndInProgressRequests() {
    // Each counter is expected to be 1, even though two requests are in READY_FOR_SPS_ADD.
    Map<String, Integer> stats = HOST.get(SslRequestProcessor.class).collectLetsEncryptStats();
    assertEquals(Integer.valueOf(1), stats.get("LE requests in queue"));
    assertEquals(Integer.valueOf(1), stats.get("LE auto DV requests awaiting CNAME"));
    assertEquals(Integer.valueOf(1), stats.get("LE requests in progress"));
  }

  @Test
  public void submitterSendsTheReadyRequestOfItsCertificate() {
    HOST.get(SpsRequestSubmitter.class).submitEnqueuedRequests(queueCert);
    // The first status listed for readyCustomer is the new submitted state rather than the
    // READY_FOR_SPS_ADD it was inserted with, so the list puts the newest status first.
    assertEquals(SslRequestState.SUBMITTED_AS_MODSAN_REQUEST, HOST.get(SslRequestStatusDAO.class).findAllStatusesForRequest(readyCustomer).get(0).getState());
  }

  @Test
  public void poolPutsNoRequestOnACertificateWithOneActivating() {
    // The CREATED request is read back from the database so the pool sees it as stored.
    SslRequest waiting = HOST.get(SslRequestDAO.class).findById(created).get();
    DvCertificatePool pool = HOST.get(DvCertificatePool.class);
    // The pool is loaded from the certificates table before requests are assigned.
    pool.loadCertificatePool();
    // The first priority list is empty and the second holds only the waiting request; no
    // assignment is expected to come back.
    assertEquals(Collections.emptyList(), pool.assignRequests(new SslRequestPriorityList(Collections.emptyList()),
        new SslRequestPriorityList(ImmutableList.of(waiting))));
  }

  @Test
  public void joinedColumnsReadTheirAliasedValues() {
    SslRequestDAO requests = HOST.get(SslRequestDAO.class);
    // Only one row comes back, and its Akamai property id is read from the joined
    // akamai_properties column.
    assertEquals(ImmutableList.of("prp_5"), requests.findAllWithAkamaiProperty().stream().map(SslRequest::getAkamaiPropertyId).collect(Collectors.toList()));
    // Each request's most recent state comes from the joined status column, keyed here by request
    // id.
    Map<Long, SslRequestState> states = requests.findWithCurrentStateByIds(ImmutableList.of(created, activating, awaitingCname)).stream()
        .collect(Collectors.toMap(SslRequest::getId, SslRequest::getMostRecentState));
    assertEquals(SslRequestState.CREATED, states.get(created));
    assertEquals(SslRequestState.PROPERTY_MODIFICATION_ACTIVATING, states.get(activating));
    assertEquals(SslRequestState.CNAME_UPDATE_TO_SECURE_REQUIRED, states.get(awaitingCname));
  }

  /**
   * Inserts a Let's Encrypt certificate with a fixed id and an edge hostname built from its index,
   * so index 5 gives "edge5.example".
   */
  private static Certificate certificate(long id, int edgeHostnameIdx, String status) {
    Certificate certificate = new Certificate();
    certificate.setId(id);
    certificate.setSecureEdgeHostnameIdx(edgeHostnameIdx);
    certificate.setSecureEdgeHostname("edge" + edgeHostnameIdx + ".example");
    certificate.setStatus(status);
    certificate.setIssuer(Certificate.Issuer.LETS_ENCRYPT);
    HOST.get(CertificateDAO.class).insert(certificate);
    return certificate;
  }

  /** A request of one domain in the given state, on the given certificate. */
  private static long request(String name, SslRequestState state, SslRequestValidationScheme scheme, Certificate certificate, boolean sslOnlyPending) {
    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    request.setDomain(name);
    request.setObjective(SslRequestObjective.PROVISIONING);
    request.setValidationScheme(scheme);
    request.setCertificateId(certificate == null ? null : certificate.getId());
    long id = HOST.get(SslRequestDAO.class).insert(request);
    // One status row stamped with the current time, which makes the given state the request's
    // latest.
    HOST.get(SslRequestStatusDAO.class).insert(id, state, System.currentTimeMillis(), "test", null);

    Domain domain = new Domain(name, PORTAL_ID);
    // A null id lets the database assign the domain's id.
    domain.setId(null);
    domain.setSslRequestId(id);
    // The domain points at the same certificate as its request, or at none when the request has
    // none.
    domain.setCertificateId(request.getCertificateId());
    domain.setIsSslOnly(false);
    domain.setMarkSslOnlyAfterProvisioning(sslOnlyPending);
    HOST.get(DomainDAO.class).create(domain);
    return id;
  }

  /**
   * Collecting into a set drops row order and duplicates, so the assertions compare only which ids
   * were found.
   */
  private static <T> Collection<Long> ids(List<T> rows, Function<T, Long> id) {
    return rows.stream().map(id).collect(Collectors.toSet());
  }
}
