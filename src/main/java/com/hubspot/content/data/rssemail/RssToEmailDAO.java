/*
 * Data access for rss_to_email rows: the inherited base queries, plus a content id filter on
 * single lookups, a scan of enabled rows with a task queue uid outside a set of portals, and
 * conditional updates that set and clear a row lock. Lock and unlock each change a row only from
 * the opposite state, so their returned counts tell the caller whether the transition happened.
 */
package com.hubspot.content.data.rssemail;

import com.hubspot.content.BaseDao;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.Cardinality;
import com.hubspot.content.FilterMode;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.model.RssToEmail;

import java.util.List;
import java.util.Optional;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.unstable.BindIn;

@RegisterMapperFactory(RowMapperFactory.class)
@BlogQueries
public abstract class RssToEmailDAO extends BaseDao<RssToEmail, Long> {

  public RssToEmailDAO() {
    super(RssToEmail.class);
  }

  @Override
  protected List<Condition> buildConditions(
      final RssToEmail entity,
      final Cardinality cardinality,
      final FilterMode mode,
      final Optional<QueryBuilder<RssToEmail>> customizations
  ) {
    final List<Condition> conditions = super.buildConditions(entity, cardinality, mode, customizations);

    // Only single-row lookups with a content id are narrowed by content_id; list queries use the
    // base conditions alone.
    if (cardinality == Cardinality.SINGLE && entity.getContentId() != null) {
      conditions.add(DSL.field(DSL.name("content_id"), Long.class).eq(entity.getContentId()));
    }

    return conditions;
  }

  /**
   * Returns only id and portal_id; the bound list must not be empty, since an empty IN clause is
   * invalid SQL, which the repository guards against.
   */
  @SqlQuery("SELECT id, portal_id FROM rss_to_email "
      + "WHERE task_queue_uid IS NOT NULL AND task_queue_uid != '' "
      + "AND enabled = True AND portal_id NOT IN (<excludedPortals>) AND portal_id IS NOT NULL")
  @WorkerMarker
  @ReadFromSlave
  public abstract Iterable<RssToEmail> findEnabledExcludingPortals(
      @BindIn("excludedPortals") List<Integer> excludedPortals);

  /**
   * Sets the lock only where locked is false, so of two concurrent callers the first gets 1 back
   * and the second gets 0.
   */
  @SqlUpdate("UPDATE rss_to_email"
      + " SET locked=True, lock_acquired_at=:lockUpdatedMillis"
      + " WHERE portal_id=:portalId AND id=:rssToEmailId AND locked=False")
  public abstract Integer lockRow(@BeanProperty2 @Bind("portalId") int portalId,
                                  @Bind("rssToEmailId") Long rssToEmailId,
                                  @Bind("lockUpdatedMillis") Long lockUpdatedMillis);

  /**
   * Clears the lock and zeroes its timestamp only on a locked row; an already unlocked row yields
   * 0.
   */
  @SqlUpdate("UPDATE rss_to_email"
      + " SET locked=False, lock_acquired_at=0"
      + " WHERE portal_id=:portalId AND id=:rssToEmailId AND locked=True")
  public abstract Integer unlockRow(@BeanProperty2 @Bind("portalId") int portalId,
                                    @Bind("rssToEmailId") Long rssToEmailId);

}
