/*
 * Data access for `domain_validation_statuses` rows. The reads look rows up by primary id, by
 * domain name plus SPS request id, by SPS request id alone, by sets of both, or by joining to
 * `domains` on an SSL request id. Inserts write every column, including the caller-supplied id.
 * Updates find the row by domain name and SPS request id rather than by id.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.akamai.sps.data.DomainValidationStatus;
import com.hubspot.content.BindParam;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.customizers.SingleValueResult;
import org.skife.jdbi.v2.sqlobject.stringtemplate.UseStringTemplate3StatementLocator;
import org.skife.jdbi.v2.unstable.BindIn;

@RegisterMapperFactory(RowMapperFactory.class)
@UseStringTemplate3StatementLocator
public abstract class DomainValidationStatusDAO {

  @SqlQuery("SELECT * FROM domain_validation_statuses WHERE id = :id")
  @SingleValueResult
  @ReadFromSlave
  public abstract Optional<DomainValidationStatus> findById(@Bind("id") long id);

  /**
   * The (domain_name, sps_request_id) pair is the same key that `update` uses to locate a row.
   */
  @SqlQuery("SELECT * FROM domain_validation_statuses WHERE domain_name = :domain AND sps_request_id = :spsId")
  @SingleValueResult
  @ReadFromSlave
  public abstract Optional<DomainValidationStatus> findByDomainAndSpsRequestId(@Bind("domain") String domain, @Bind("spsId") long spsId);

  @SqlQuery("SELECT * FROM domain_validation_statuses WHERE sps_request_id = :spsId")
  @ReadFromSlave
  public abstract List<DomainValidationStatus> findBySpsRequestId(@Bind("spsId") long spsId);

  /**
   * The two IN lists are matched independently, so any stored pairing of a listed SPS id with a
   * listed domain matches, not only pairs at matching positions.
   */
  @SqlQuery("SELECT * FROM domain_validation_statuses WHERE sps_request_id IN (<spsIds>) AND domain_name IN (<domains>)")
  @ReadFromSlave
  public abstract List<DomainValidationStatus> findBySpsRequestIdsAndDomains(@BindIn("spsIds") Collection<Long> spsIds,
                                                                             @BindIn("domains") Collection<String> domains);

  /**
   * The join needs both columns to match: the status row's SPS request id and domain name must
   * equal those recorded on a `domains` row carrying the given SSL request id.
   */
  @SqlQuery("SELECT domain_validation_statuses.* " +
            "FROM  domain_validation_statuses " +
            "      INNER JOIN domains " +
            "      ON domain_validation_statuses.sps_request_id = domains.sps_request_id " +
            "      AND domains.domain = domain_validation_statuses.domain_name " +
            "      WHERE domains.ssl_request_id = :sslRequestId")
  @ReadFromSlave
  public abstract List<DomainValidationStatus> findBySslRequestId(@Bind("sslRequestId") long sslRequestId);

  /**
   * The id is bound from the status object rather than left for the database to assign.
   */
  @SqlUpdate("INSERT INTO domain_validation_statuses (id, domain_name, full_path, token, status, error_message, expires_timestamp, request_timestamp, validated_timestamp, redirect_full_path, response_body, sps_request_id) VALUES (:status.id, :status.domain_name, :status.full_path, :status.token, :status.status, :status.error_message, :status.expires_timestamp, :status.request_timestamp, :status.validated_timestamp, :status.redirect_full_path, :status.response_body, :status.sps_request_id)")
  public abstract void insert(@BindParam("status") DomainValidationStatus status);

  /**
   * `domain_name` and `sps_request_id` are used only in the WHERE clause, so an update can never
   * move a status to another domain or SPS request.
   */
  @SqlUpdate("UPDATE domain_validation_statuses SET full_path = :status.full_path, token = :status.token, status = :status.status, error_message = :status.error_message, expires_timestamp = :status.expires_timestamp, request_timestamp = :status.request_timestamp, validated_timestamp = :status.validated_timestamp, redirect_full_path = :status.redirect_full_path, response_body = :status.response_body WHERE domain_name = :domain AND sps_request_id = :spsRequestId")
  public abstract void update(@Bind("domain") String domain,
                              @Bind("spsRequestId") long spsRequestId,
                              @BindParam("status") DomainValidationStatus status);
}
