/*
 * Reads and writes rows of the ssl_requests table through JDBI SQL-object methods. Most methods
 * are abstract and bound to SQL by annotations; a few concrete wrappers turn state and scheme
 * enums into integer ids before calling the IN-list queries. Many queries share one subquery that
 * treats the ssl_request_statuses row with the largest id for each request as its current status,
 * then filter on that row's state or timestamp. Some queries add computed columns, such as a
 * per-request domain count or the current state, next to ssl_requests.*. The PersistentModel
 * overrides let generic BaseDao callers insert and update rows by casting the model to SslRequest.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.BindParam;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.FilterMode;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.GetGeneratedKeys;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.customizers.SingleValueResult;
import org.skife.jdbi.v2.unstable.BindIn;
import org.skife.jdbi.v2.util.LongMapper;

@RegisterMapperFactory(RowMapperFactory.class)
@BlogQueries
public abstract class SslRequestDAO extends BaseDao {
  public SslRequestDAO() {
    super(SslRequest.class);
  }

  @ReadFromSlave
  @SqlQuery("SELECT * FROM ssl_requests WHERE id = :id")
  @SingleValueResult
  public abstract Optional<SslRequest> findById(@Bind("id") long id);

  @ReadFromSlave
  @SqlQuery("SELECT * FROM ssl_requests")
  public abstract List<SslRequest> findAll();

  /**
   * Joins each request to its certificate and to its current status, keeping those whose
   * certificate has the given secure_edge_hostname_idx and whose newest status has the given
   * state. The innermost query takes MAX(id) per ssl_request_id, so a later-inserted status row
   * always supersedes an earlier one whatever its timestamp; ORDER BY NULL stops MySQL sorting the
   * grouped rows, which the join does not need. Requests with no status rows or no matching
   * certificate are dropped by the inner joins.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.* " +
    "FROM   ssl_requests" +
    "       INNER JOIN certificates" +
    "       INNER JOIN (SELECT stats.ssl_request_id," +
    "                          state" +
    "                   FROM   (SELECT ssl_request_id," +
    "                                  MAX(id) AS max_id" +
    "                           FROM   ssl_request_statuses" +
    "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
    "                          INNER JOIN ssl_request_statuses AS stats" +
    "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_state" +
    "       ON ssl_requests.id = ssl_req_id_to_state.ssl_request_id" +
    "       AND ssl_requests.certificate_id = certificates.id" +
    "       WHERE certificates.secure_edge_hostname_idx = :secureEdgeHostnameIdx" +
    "       AND ssl_req_id_to_state.state = :state;"
  )
  public abstract List<SslRequest> findByHostnameIdxAndState(
    @Bind("secureEdgeHostnameIdx") int secureEdgeHostnameIdx,
    @BindParam("state") SslRequestState state
  );

  /**
   * Selects requests whose current status has the given state and a timestamp strictly between
   * newerThan and olderThan, and adds num_domains_in_request, the count of domains rows pointing
   * at each request. Both bounds are exclusive: with newerThan 100 and olderThan 200, a status
   * stamped 150 matches but one stamped 100 or 200 does not. Requests with no domains are dropped
   * by the inner join on the count. The backslash-escaped comparison signs keep the statement
   * template, the same one that expands <states> placeholders, from reading them as delimiters.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.*, req_to_num_domains_in_req.num_domains AS num_domains_in_request " +
      "FROM   ssl_requests" +
      "       INNER JOIN (SELECT domains.ssl_request_id, COUNT(*) AS num_domains" +
      "                   FROM domains" +
      "                   GROUP BY ssl_request_id ORDER BY NULL) AS req_to_num_domains_in_req" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          stats.timestamp," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_status" +
      "       ON ssl_requests.id = ssl_req_id_to_current_status.ssl_request_id" +
      "       AND ssl_requests.id = req_to_num_domains_in_req.ssl_request_id" +
      "       WHERE ssl_req_id_to_current_status.state = :state" +
      "       AND ssl_req_id_to_current_status.timestamp \\< :olderThan" +
      "       AND ssl_req_id_to_current_status.timestamp \\> :newerThan"
  )
  public abstract List<SslRequest> findByStateBetween(
    @BindParam("state") SslRequestState state,
    @Bind("newerThan") long newerThan,
    @Bind("olderThan") long olderThan
  );

  /**
   * Uses 0 as the lower bound, so any current status with a positive timestamp older than
   * olderThan matches. olderThan is unboxed to long on the call, so it must not be null.
   */
  public List<SslRequest> findByStateOlderThan(@BindParam("state") SslRequestState state, @Bind("olderThan") Long olderThan) {
    return findByStateBetween(state, 0, olderThan);
  }

  /**
   * Returns requests whose current status has the fixed state id in the WHERE clause, each joined
   * through its certificate's secure_edge_hostname_idx to akamai_properties rows and carrying that
   * row's akamai_id as akamai_property_id. A hostname index matching several property rows yields
   * one result row per property.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.*, akamai_properties.akamai_id AS akamai_property_id " +
      "FROM   ssl_requests" +
      "       INNER JOIN certificates" +
      "       INNER JOIN akamai_properties" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_state" +
      "       ON ssl_requests.id = ssl_req_id_to_current_state.ssl_request_id" +
      "       AND ssl_requests.certificate_id = certificates.id" +
      "       AND certificates.secure_edge_hostname_idx = akamai_properties.secure_edge_hostname_idx" +
      "       WHERE ssl_req_id_to_current_state.state = 18"
  )
  public abstract List<SslRequest> findAllWithAkamaiProperty();

  /**
   * Matches requests whose current state id is in the bound list; package-private so outside
   * callers go through findByStates, which supplies the ids.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.* " +
      "FROM   ssl_requests" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          stats.timestamp," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_status" +
      "       ON ssl_requests.id = ssl_req_id_to_current_status.ssl_request_id" +
      "       WHERE ssl_req_id_to_current_status.state IN (<states>)"
  )
  abstract List<SslRequest> findByStateIds(@BindIn("states") List<Integer> stateIds);

  /**
   * Maps each state to its integer id, since the IN list is bound as plain integers; duplicate
   * states only repeat values in the list.
   */
  public List<SslRequest> findByStates(Collection<SslRequestState> states) {
    return findByStateIds(states.stream().map(SslRequestState::getId).collect(Collectors.toList()));
  }

  /**
   * Returns num_domains_in_request with each row, filters the current state and validation_scheme
   * against two id lists, and orders by ssl_requests.id ascending. That ordering means in-memory
   * grouping later yields each certificate's requests lowest id first.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.*, req_to_num_domains_in_req.num_domains AS num_domains_in_request " +
      "FROM   ssl_requests" +
      "       INNER JOIN (SELECT domains.ssl_request_id, COUNT(*) AS num_domains" +
      "                   FROM domains" +
      "                   GROUP BY ssl_request_id ORDER BY NULL) AS req_to_num_domains_in_req" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          stats.timestamp," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_status" +
      "       ON ssl_requests.id = ssl_req_id_to_current_status.ssl_request_id" +
      "       AND ssl_requests.id = req_to_num_domains_in_req.ssl_request_id" +
      "       WHERE ssl_req_id_to_current_status.state IN (<states>)" +
      "       AND ssl_requests.validation_scheme IN (<schemes>)" +
      "       ORDER BY ssl_requests.id"
  )
  abstract List<SslRequest> findByStateIdsAndSchemeIds(@BindIn("states") List<Integer> stateIds, @BindIn("schemes") List<Integer> schemeIds);

  /**
   * The state ids fill <states> and the scheme ids fill <schemes>; both lists are built in the
   * collections' iteration order.
   */
  public List<SslRequest> findByStatesAndSchemes(Collection<SslRequestState> states, Collection<SslRequestValidationScheme> schemes) {
    return findByStateIdsAndSchemeIds(
      states.stream().map(SslRequestState::getId).collect(Collectors.toList()),
      schemes.stream().map(SslRequestValidationScheme::getId).collect(Collectors.toList())
    );
  }

  /**
   * Ids with no row are simply absent from the result, and no ordering is applied.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM ssl_requests WHERE id IN (<ids>)")
  public abstract List<SslRequest> findByIds(@BindIn("ids") Collection<Long> ids);

  /**
   * Keeps only those of the given ids whose current status is in the given states, ordered by id.
   * SELECT * also returns the status subquery's columns next to the request columns.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * " +
      "FROM   ssl_requests" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          stats.timestamp," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_status" +
      "       ON ssl_requests.id = ssl_req_id_to_current_status.ssl_request_id" +
      "       WHERE ssl_req_id_to_current_status.state IN (<states>)" +
      "       AND ssl_requests.id IN (<ids>)" +
      "       ORDER BY ssl_requests.id"
  )
  abstract List<SslRequest> findByIdsAndStateIds(@BindIn("ids") Collection<Long> ids, @BindIn("states") Collection<Integer> stateIds);

  /**
   * Converts states to their integer ids and passes the id collection through unchanged.
   */
  public List<SslRequest> findByIdsAndStates(Collection<Long> ids, Collection<SslRequestState> states) {
    return findByIdsAndStateIds(ids, states.stream().map(SslRequestState::getId).collect(Collectors.toList()));
  }

  /**
   * Finds requests with the given validation scheme that own at least one domain linked to an
   * sps_requests row with complete = 0 created in the range. BETWEEN includes both ends, so a row
   * created exactly at periodBegin or periodEnd counts. The subquery's GROUP BY collapses many
   * matching domains of one request into a single id.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.* " +
      "FROM   ssl_requests " +
      "WHERE  ssl_requests.validation_scheme = :validationScheme " +
      "       AND ssl_requests.id IN (SELECT domains.ssl_request_id " +
      "                               FROM   domains " +
      "                                      INNER JOIN sps_requests " +
      "                                              ON domains.sps_request_id = " +
      "                                                 sps_requests.sps_id " +
      "                               WHERE  sps_requests.complete = 0 " +
      "                                      AND sps_requests.created BETWEEN :periodBegin AND " +
      "                                          :periodEnd " +
      "                               GROUP BY domains.ssl_request_id " +
      "                               ORDER BY NULL) "
  )
  public abstract List<SslRequest> findByValidationSchemeCreatedBetween(
    @BindParam("validationScheme") SslRequestValidationScheme validationScheme,
    @Bind("periodBegin") long periodBegin,
    @Bind("periodEnd") long periodEnd
  );

  /**
   * Adds most_recent_state, the state of each request's newest status row; ids with no status rows
   * are left out because of the inner join.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT ssl_requests.*, ssl_req_id_to_current_status.state AS most_recent_state " +
      "FROM   ssl_requests" +
      "       INNER JOIN (SELECT stats.ssl_request_id," +
      "                          stats.timestamp," +
      "                          state" +
      "                   FROM   (SELECT ssl_request_id," +
      "                                  MAX(id) AS max_id" +
      "                           FROM   ssl_request_statuses" +
      "                           GROUP  BY ssl_request_id ORDER BY NULL) AS newest_stats" +
      "                          INNER JOIN ssl_request_statuses AS stats" +
      "                                  ON stats.id = newest_stats.max_id) AS ssl_req_id_to_current_status" +
      "       ON ssl_requests.id = ssl_req_id_to_current_status.ssl_request_id" +
      "       WHERE ssl_req_id_to_current_status.ssl_request_id IN (<ids>)"
  )
  public abstract List<SslRequest> findWithCurrentStateByIds(
    @BindIn("ids") Collection<Long> ids
  );

  /**
   * Inserts a new request and returns its generated id. submitted always starts as 0 and
   * akamai_property_version_deployed_on as NULL whatever req holds; id is not written, so the
   * database assigns it.
   */
  @GetGeneratedKeys
  @SqlUpdate(
    "INSERT INTO ssl_requests " +
      "(portal_id, " +
      "certificate_id, " +
      "submitted, " +
      "initiating_user, " +
      "akamai_property_version_deployed_on, " +
      "validation_scheme, " +
      "domain, " +
      "cancellation_requested, " +
      "objective, " +
      "is_customer_interruptible) " +
      "VALUES (:req.portal_id, " +
      ":req.certificate_id, " +
      "0, " +
      ":req.initiating_user, " +
      "NULL, " +
      ":req.validation_scheme, " +
      ":req.domain, " +
      ":req.cancellation_requested, " +
      ":req.objective, " +
      ":req.is_customer_interruptible)"
  )
  public abstract Long insert(@BindParam("req") SslRequest req);

  /**
   * Rewrites the listed columns of the row whose id is req.id and returns the number of rows
   * changed, 0 if no row has that id. portal_id and initiating_user are not in the SET list, so
   * changes to them on the model are not saved by this method.
   */
  @SqlUpdate(
    "UPDATE ssl_requests SET " +
      "certificate_id = :req.certificate_id, " +
      "submitted = :req.submitted, " +
      "akamai_property_version_deployed_on = :req.akamai_property_version_deployed_on, " +
      "validation_scheme = :req.validation_scheme, " +
      "domain = :req.domain, " +
      "cancellation_requested = :req.cancellation_requested, " +
      "objective = :req.objective , " +
      "is_customer_interruptible = :req.is_customer_interruptible " +
      "WHERE id = :req.id"
  )
  public abstract Integer update(@BindParam("req") SslRequest req);

  /**
   * filterMode is not used; every call is a plain update.
   */
  public Integer updateWithContext(@BindParam("req") SslRequest request, FilterMode filterMode) {
    return update(request);
  }

  @Override
  public Integer updateWithMode(@BindParam("req") PersistentModel request, FilterMode filterMode) {
    // The cast throws ClassCastException for any model that is not an SslRequest.
    return updateWithContext((SslRequest) request, filterMode);
  }

  /**
   * Sets only the deployed version column of one row and returns the number of rows changed.
   */
  @SqlUpdate(
    "UPDATE ssl_requests SET akamai_property_version_deployed_on = :version WHERE id = :id"
  )
  public abstract Integer updateDeployedVersion(@Bind("id") long id, @Bind("version") int version);

  @Override
  @SqlUpdate(
    "UPDATE ssl_requests SET " +
      "certificate_id = :req.certificate_id, " +
      "submitted = :req.submitted, " +
      "akamai_property_version_deployed_on = :req.akamai_property_version_deployed_on, " +
      "validation_scheme = :req.validation_scheme, " +
      "domain = :req.domain, " +
      "cancellation_requested = :req.cancellation_requested, " +
      "objective = :req.objective , " +
      "is_customer_interruptible = :req.is_customer_interruptible " +
      "WHERE id = :req.id"
  )
  public Integer update(@BindParam("req") PersistentModel model) {
    // Delegates to the typed update after the cast, so both paths write the same columns; a
    // non-SslRequest model throws ClassCastException.
    return this.update((SslRequest) model);
  }

  @Override
  @GetGeneratedKeys(LongMapper.class)
  @SqlUpdate(
    "INSERT INTO ssl_requests " +
      "(portal_id, " +
      "certificate_id, " +
      "submitted, " +
      "initiating_user, " +
      "akamai_property_version_deployed_on, " +
      "validation_scheme, " +
      "domain, " +
      "cancellation_requested, " +
      "objective, " +
      "is_customer_interruptible) " +
      "VALUES (:req.portal_id, " +
      ":req.certificate_id, " +
      "0, " +
      ":req.initiating_user, " +
      "NULL, " +
      ":req.validation_scheme, " +
      ":req.domain, " +
      ":req.cancellation_requested, " +
      ":req.objective, " +
      ":req.is_customer_interruptible)"
  )
  public Object create(@BindParam("req") PersistentModel model) {
    // Delegates to insert after the cast, so the returned Object is the generated id as a Long;
    // any other model type throws ClassCastException.
    return this.insert((SslRequest) model);
  }
}
