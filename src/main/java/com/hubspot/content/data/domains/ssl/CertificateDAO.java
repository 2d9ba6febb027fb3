/*
 * Gives JDBI SQL-object access to the certificates table. It is an abstract class rather than an
 * interface, so that it can also hold a concrete method that reads and rewrites a row's domain
 * count inside one transaction through the Transactional mixin. Single-row lookups return an
 * Optional that is empty when no row matches. Inserts and updates bind every column from a
 * Certificate through BindObject.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.BindObject;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.Certificate;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.Transaction;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.customizers.SingleValueResult;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;
import org.skife.jdbi.v2.unstable.BindIn;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class CertificateDAO implements Transactional<CertificateDAO> {

  @SingleValueResult
  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE id = :id")
  public abstract Optional<Certificate> getById(@Bind("id") long id);

  /**
   * Unlike the other lookups, this one has no ReadFromSlave tag.
   */
  @SingleValueResult
  @SqlQuery("SELECT * FROM certificates WHERE secure_edge_hostname_idx = :secureEdgeHostnameIdx")
  public abstract Optional<Certificate> getByEdgeHostnameIdx(@Bind("secureEdgeHostnameIdx") int secureEdgeHostnameIdx);

  @SingleValueResult
  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE last_job_id = :lastJobId")
  public abstract Optional<Certificate> getByLastJobId(@Bind("lastJobId") long lastJobId);

  @SingleValueResult
  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE last_sps_id = :lastSpsId")
  public abstract Optional<Certificate> getByLastSpsId(@Bind("lastSpsId") long lastSpsId);

  /**
   * MAX yields NULL on an empty table, and the boxed Integer return lets that arrive as null.
   * CertificateChangeRequestor turns that null into index 0.
   */
  @ReadFromSlave
  @SqlQuery("SELECT MAX(secure_edge_hostname_idx) FROM certificates")
  public abstract Integer getMaxSecureEdgeHostnameIdx();

  /**
   * LIMIT 1 with no ORDER BY leaves unspecified which qualifying row comes back.
   */
  @SingleValueResult
  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE num_domains_on_cert < :maxDomains LIMIT 1")
  public abstract Optional<Certificate> getFirstWithFewerDomains(@Bind("maxDomains") int maxDomains);

  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates")
  public abstract List<Certificate> getAll();

  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE id IN (<ids>)")
  public abstract List<Certificate> getByIds(@BindIn("ids") Collection<Long> certIds);

  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE issuer = :issuer")
  public abstract List<Certificate> getByIssuer(
    @BindObject("issuer") Certificate.Issuer issuer);

  /**
   * A candidate must have strictly fewer domains than the limit, must not be excluded from the
   * pool, and must match the issuer. With maxDomains 100, a certificate holding 99 qualifies and
   * one holding 100 does not.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM certificates WHERE num_domains_on_cert < :maxDomains AND exclude_from_pool = 0 AND issuer = :issuer")
  public abstract List<Certificate> getPoolCandidates(
    @Bind("maxDomains") int maxDomains,
    @BindObject("issuer") Certificate.Issuer issuer);

  /**
   * The caller's id is written as given; the database does not generate one here.
   */
  @SqlUpdate("INSERT INTO certificates (id, created, updated, last_job_id, last_sps_id, secure_edge_hostname_idx, status, last_status_change, num_domains_on_cert, csr_common_name, secure_edge_hostname, akamai_edge_key, exclude_from_pool, issuer, reserved_for_auto_validation_requests, creation_in_progress, enrollment_id) VALUES (:cert.id, :cert.created, :cert.updated, :cert.last_job_id, :cert.last_sps_id, :cert.secure_edge_hostname_idx, :cert.status, :cert.last_status_change, :cert.num_domains_on_cert, :cert.csr_common_name, :cert.secure_edge_hostname, :cert.akamai_edge_key, :cert.exclude_from_pool, :cert.issuer, :cert.reserved_for_auto_validation_requests,:cert.creation_in_progress, :cert.enrollment_id)")
  public abstract void insert(@BindObject("cert") Certificate cert);

  /**
   * Every column except id is overwritten from the object, so fields left stale in the object
   * replace newer values in the row.
   */
  @SqlUpdate("UPDATE certificates SET created = :cert.created, updated = :cert.updated, last_job_id = :cert.last_job_id, last_sps_id = :cert.last_sps_id, secure_edge_hostname_idx = :cert.secure_edge_hostname_idx, status = :cert.status, last_status_change = :cert.last_status_change, num_domains_on_cert = :cert.num_domains_on_cert, csr_common_name = :cert.csr_common_name, secure_edge_hostname = :cert.secure_edge_hostname, akamai_edge_key = :cert.akamai_edge_key, exclude_from_pool = :cert.exclude_from_pool, issuer = :cert.issuer, reserved_for_auto_validation_requests = :cert.reserved_for_auto_validation_requests, creation_in_progress = :cert.creation_in_progress, enrollment_id = :cert.enrollment_id WHERE id = :cert.id")
  public abstract void update(@BindObject("cert") Certificate cert);

  /**
   * The read and the write run in one transaction. An unknown certId changes nothing and raises no
   * error. A count of 10 with countToAdd 3 becomes 13.
   */
  @Transaction
  public void adjustDomainCount(long certId, int countToAdd) {
    Optional<Certificate> optional = getById(certId);
    if (optional.isPresent()) {
      Certificate cert = optional.get();
      int newCount = cert.getNumDomainsOnCert() + countToAdd;
      cert.setNumDomainsOnCert(newCount);
      update(cert);
    }
  }

  public void removeDomainsFromCount(long certId, int countToRemove) {
    // Removing 2 from a count of 10 passes -2 and leaves 8. Nothing keeps the count from going
    // below zero.
    int negativeCount = (countToRemove * -1);
    adjustDomainCount(certId, negativeCount);
  }
}
