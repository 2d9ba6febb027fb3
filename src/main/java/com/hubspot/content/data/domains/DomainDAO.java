/*
 * Data access for the domains table, built on JDBI SQL-object annotations, so each abstract
 * method's SQL runs when it is called. Several queries find the current state of an SSL request
 * with the same derived table: the highest-id row per ssl_request_id in ssl_request_statuses,
 * joined back to read that row's state. The non-abstract methods only fix the state argument of a
 * package-level or abstract query to PROVISIONING_COMPLETE. The update methods change a few
 * columns by id or by domain name and leave the rest of each row as it is.
 */
package com.hubspot.content.data.domains;

import com.hubspot.content.BaseDao;
import com.hubspot.content.BindParam;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequestState;

import java.util.Collection;
import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.stringtemplate.UseStringTemplate3StatementLocator;
import org.skife.jdbi.v2.unstable.BindIn;

/**
 * The row mapper factory turns result rows into Domain objects, and the StringTemplate3 locator
 * lets the <ids> placeholder in markAddedToWaf be expanded from a collection.
 */
@RegisterMapperFactory(RowMapperFactory.class)
@UseStringTemplate3StatementLocator
public abstract class DomainDAO extends BaseDao<Domain, Long> {

  public DomainDAO() {
    super(Domain.class);
  }

  /**
   * Self-join: takes the given portal's row for this domain name and returns the row whose domain
   * equals its secondary_to_domain. The primary row is not filtered by portal, and LIMIT 1 keeps a
   * single match; JDBI returns null when nothing matches.
   */
  @SqlQuery("SELECT primary_domain.* "
            + "FROM domains AS primary_domain "
            + "INNER JOIN domains AS secondary_domain "
            + "ON secondary_domain.secondary_to_domain = primary_domain.domain "
            + "WHERE secondary_domain.portal_id = :portalId "
            + "AND secondary_domain.domain = :domain LIMIT 1")
  @ReadFromSlave
  public abstract Domain findPrimaryDomain(@Bind("portalId") int portalId, @Bind("domain") String domain);

  @SqlQuery("SELECT * FROM domains WHERE sps_request_id = :spsRequestId")
  @ReadFromSlave
  public abstract List<Domain> findBySpsRequestId(@Bind("spsRequestId") long spsRequestId);

  /**
   * Newest updated rows come first, so index 0 is the most recently changed domain for the
   * request.
   */
  @SqlQuery("SELECT * FROM domains WHERE ssl_request_id = :sslRequestId ORDER BY updated DESC")
  @ReadFromSlave
  public abstract List<Domain> findBySslRequestId(@Bind("sslRequestId") long sslRequestId);

  /**
   * Counts domains whose certificate has the given issuer and whose SSL request's newest status
   * has the given state. For example, if request 3 has status rows 5 (state A) and 9 (state B),
   * MAX(id) picks 9, so request 3 counts only for state B. ORDER BY NULL stops MySQL from sorting
   * the GROUP BY output.
   */
  @SqlQuery("SELECT COUNT(*) FROM       domains INNER JOIN certificates INNER JOIN (SELECT stats.ssl_request_id,                           state                    FROM   (SELECT ssl_request_id,                                   MAX(id) AS max_id                            FROM   ssl_request_statuses                            GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats                           INNER JOIN ssl_request_statuses AS stats                                   ON stats.id = newest_stats.max_id) AS ssl_req_id_to_state ON         certificates.id = domains.certificate_id AND        domains.ssl_request_id = ssl_req_id_to_state.ssl_request_id WHERE      ssl_req_id_to_state.state = :provisionedState AND        certificates.issuer = :issuer")
  @ReadFromSlave
  public abstract int countByIssuerAndSslState(@BindParam("issuer") Certificate.Issuer issuer, @BindParam("provisionedState") SslRequestState sslRequestState);

  public int countProvisionedByIssuer(@BindParam("issuer") Certificate.Issuer issuer) {
    return this.countByIssuerAndSslState(issuer, SslRequestState.PROVISIONING_COMPLETE);
  }

  /**
   * Unlike the newest-status queries, this joins every status row of the request. A domain matches
   * when any status row has the given state, not only the latest one, and added_to_waf must still
   * be 0.
   */
  @SqlQuery("SELECT domains.* from domains INNER JOIN ssl_requests INNER JOIN ssl_request_statuses WHERE domains.ssl_request_id=ssl_requests.id AND ssl_request_statuses.ssl_request_id=ssl_requests.id AND ssl_request_statuses.state=:completeState AND domains.added_to_waf=0")
  @ReadFromSlave
  public abstract List<Domain> findCompletedNotAddedToWaf(@BindParam("completeState") SslRequestState completeState);

  public List<Domain> findNotAddedToWaf() {
    return findCompletedNotAddedToWaf(SslRequestState.PROVISIONING_COMPLETE);
  }

  /**
   * Uses the newest status per request, compared against a fixed literal state, and keeps only
   * domains whose is_ssl_only differs from mark_ssl_only_after_provisioning.
   */
  @SqlQuery("SELECT * FROM       domains INNER JOIN (SELECT stats.ssl_request_id,                           state                    FROM   (SELECT ssl_request_id,                                   MAX(id) AS max_id                            FROM   ssl_request_statuses                            GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats                           INNER JOIN ssl_request_statuses AS stats                                   ON stats.id = newest_stats.max_id) AS ssl_req_id_to_state ON         domains.ssl_request_id = ssl_req_id_to_state.ssl_request_id where      ssl_req_id_to_state.state = 14 AND        is_ssl_only != mark_ssl_only_after_provisioning")
  @ReadFromSlave
  public abstract List<Domain> findSslOnlyPendingProvisioning();

  /**
   * The same newest-state filter and is_ssl_only mismatch, narrowed to one certificate_id. It is
   * package-private and reached through findProvisionedByCertificateId.
   */
  @SqlQuery("SELECT * FROM       domains INNER JOIN (SELECT stats.ssl_request_id,                           state                    FROM   (SELECT ssl_request_id,                                   MAX(id) AS max_id                            FROM   ssl_request_statuses                            GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats                           INNER JOIN ssl_request_statuses AS stats                                   ON stats.id = newest_stats.max_id) AS ssl_req_id_to_state ON         domains.ssl_request_id = ssl_req_id_to_state.ssl_request_id where      ssl_req_id_to_state.state = :provisionedState AND        is_ssl_only != mark_ssl_only_after_provisioning AND        domains.certificate_id = :certificateId")
  @ReadFromSlave
  abstract List<Domain> findByCertificateAndSslState(@Bind("certificateId") long certificateId, @BindParam("provisionedState") SslRequestState sslRequestState);

  public List<Domain> findProvisionedByCertificateId(@Bind("certificateId") long certificateId) {
    return this.findByCertificateAndSslState(certificateId, SslRequestState.PROVISIONING_COMPLETE);
  }

  /**
   * Returns domains whose request's newest status is any state outside the two literal values in
   * the NOT IN list.
   */
  @SqlQuery("SELECT domains.* FROM       domains INNER JOIN (SELECT stats.ssl_request_id,                           state                    FROM   (SELECT ssl_request_id,                                   MAX(id) AS max_id                            FROM   ssl_request_statuses                            GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats                           INNER JOIN ssl_request_statuses AS stats                                   ON stats.id = newest_stats.max_id) AS ssl_req_id_to_state ON         domains.ssl_request_id = ssl_req_id_to_state.ssl_request_id where      ssl_req_id_to_state.state NOT IN (0, 14) ")
  @ReadFromSlave
  public abstract List<Domain> findWithUnsettledSslState();

  /**
   * BindIn expands the collection into one bound placeholder per id inside the IN list.
   */
  @SqlUpdate("UPDATE domains SET added_to_waf=1 WHERE id IN (<ids>)")
  public abstract void markAddedToWaf(@BindIn("ids") Collection<Long> ids);

  @SqlUpdate("UPDATE domains SET sps_request_id=:spsRequestId WHERE id=:id")
  public abstract void updateSpsRequestId(@Bind("id") long id, @Bind("spsRequestId") long spsRequestId);

  @SqlUpdate("UPDATE domains SET certificate_id=:certificateId WHERE id=:id")
  public abstract void updateCertificateId(@Bind("id") long id, @Bind("certificateId") long certificateId);

  /**
   * Matches on the domain column, not the id, so every row with that name gets the new
   * ssl_request_id, whatever its portal.
   */
  @SqlUpdate("UPDATE domains SET ssl_request_id=:sslRequestId WHERE domain=:domain")
  public abstract void updateSslRequestIdByDomain(@Bind("domain") String domain, @Bind("sslRequestId") long sslRequestId);

  /**
   * Only is_resolving, is_dns_correct and consecutive_non_resolving_count are written, read from
   * the given Domain along with its id.
   */
  @SqlUpdate("UPDATE domains SET is_resolving=:domain.is_resolving, is_dns_correct=:domain.is_dns_correct, consecutive_non_resolving_count=:domain.consecutive_non_resolving_count WHERE id=:domain.id")
  public abstract void updateResolutionStatus(@BindParam("domain") Domain domain);

}
