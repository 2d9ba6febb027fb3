/*
 * Reads and appends rows of ssl_request_statuses, the per-request status history; this interface
 * only inserts rows, so a request's current state is its newest row. SslRequestStatusUpdater
 * writes through insert and SslRequestRepository.cancel reads findLatestStatus.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.BindParam;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.GetGeneratedKeys;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public interface SslRequestStatusDAO {
  /**
   * Sorted by id, newest insert first, which may differ from the timestamp order findLatestStatus
   * uses.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM ssl_request_statuses WHERE ssl_request_id=:sslRequestId ORDER BY id DESC")
  List<SslRequestStatus> findAllStatusesForRequest(@Bind("sslRequestId") long sslRequestId);

  /**
   * Ordered by timestamp, not id. Two rows written in the same millisecond are ordered by id, so
   * the later insert comes back.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM ssl_request_statuses WHERE ssl_request_id=:sslRequestId ORDER BY timestamp DESC, id DESC LIMIT 1")
  SslRequestStatus findLatestStatus(@Bind("sslRequestId") long sslRequestId);

  /**
   * Returns the generated key of the new row; the state goes through the project's BindParam while
   * the other values use plain Bind.
   */
  @SqlUpdate("INSERT INTO ssl_request_statuses (ssl_request_id, state, timestamp, message, akamai_status) VALUES (:sslRequestId, :state, :timestamp, :message, :akamaiStatus)")
  @GetGeneratedKeys
  long insert(
    @Bind("sslRequestId") long sslRequestId,
    @BindParam("state") SslRequestState state,
    @Bind("timestamp") long timestamp,
    @Bind("message") String message,
    @Bind("akamaiStatus") String akamaiStatus
  );
}
