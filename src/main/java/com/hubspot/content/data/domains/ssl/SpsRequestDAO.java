/*
 * JDBI SQL-object interface over `sps_requests`. Lookups run by portal (through `domains`), secure
 * edge hostname index, row id, job id, SPS id and completion flag. Insert and update bind bean
 * properties of an `SpsRequest`.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.BindBean;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.SpsRequest;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public interface SpsRequestDAO {

  /**
   * The join uses `sps_requests.sps_id`, not its row id. DISTINCT collapses the duplicates
   * produced when several domains of the portal share one SPS request.
   */
  @SqlQuery("SELECT DISTINCT sps_request.* FROM domains INNER JOIN sps_requests AS sps_request ON (domains.sps_request_id=sps_request.sps_id) WHERE domains.portal_id=:portalId")
  @ReadFromSlave
  List<SpsRequest> findByPortalId(@Bind("portalId") int portalId);

  @SqlQuery("SELECT * FROM sps_requests WHERE secure_edge_hostname_idx=:secureEdgeHostnameIdx")
  @ReadFromSlave
  List<SpsRequest> findBySecureEdgeHostnameIdx(@Bind("secureEdgeHostnameIdx") long secureEdgeHostnameIdx);

  /**
   * The single-row lookups declare a plain `SpsRequest` return type, so JDBI yields null when no
   * row matches.
   */
  @SqlQuery("SELECT * FROM sps_requests WHERE id=:id")
  @ReadFromSlave
  SpsRequest findById(@Bind("id") long id);

  @SqlQuery("SELECT * FROM sps_requests WHERE job_id=:jobId")
  @ReadFromSlave
  SpsRequest findByJobId(@Bind("jobId") long jobId);

  @SqlQuery("SELECT * FROM sps_requests WHERE sps_id=:spsId")
  @ReadFromSlave
  SpsRequest findBySpsId(@Bind("spsId") long spsId);

  /**
   * Returns every row with the given completion flag, across all hostnames.
   */
  @SqlQuery("SELECT * FROM sps_requests WHERE complete=:complete")
  @ReadFromSlave
  List<SpsRequest> findByComplete(@Bind("complete") boolean complete);

  @SqlQuery("SELECT * FROM sps_requests WHERE secure_edge_hostname_idx=:secureEdgeHostnameIdx AND complete=:complete")
  @ReadFromSlave
  List<SpsRequest> findBySecureEdgeHostnameIdxAndComplete(@Bind("secureEdgeHostnameIdx") long secureEdgeHostnameIdx,
                                                          @Bind("complete") boolean complete);

  @SqlUpdate("INSERT INTO sps_requests (id, created, updated, job_id, sps_id, secure_edge_hostname_idx, status, " +
             "last_status_change, create_type, complete, workflow_progress) VALUES (:req.id, :req.created, " +
             ":req.updated, :req.jobId, :req.spsId, :req.secureEdgeHostnameIdx, :req.status, :req.lastStatusChange, " +
             ":req.createType, :req.complete, :req.workflowProgress)")
  long insert(@BindBean("req") SpsRequest req);

  /**
   * Keyed by row id, and every listed column is overwritten from the bean, so the caller must pass
   * a fully populated request.
   */
  @SqlUpdate("UPDATE sps_requests SET created=:req.created, updated=:req.updated, job_id=:req.jobId, sps_id=:req" +
             ".spsId, secure_edge_hostname_idx=:req.secureEdgeHostnameIdx, status=:req.status, last_status_change=:req" +
             ".lastStatusChange, create_type=:req.createType, complete=:req.complete, workflow_progress=:req" +
             ".workflowProgress WHERE id=:req.id")
  void update(@BindBean("req") SpsRequest req);
}
