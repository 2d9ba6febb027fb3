/*
 * JDBI SQL-object DAO over the url_mappings table, with rows built by the registered mapper
 * factory. Most methods are annotated queries, while findMaxPrecedence builds its SQL on a raw
 * handle so the WHERE clause can depend on the kind of mapping. Lookups by model go through
 * findMatching, which matches by id when one is bound and otherwise by route prefix, always within
 * the portal. Reads carry @ReadFromSlave; the update and delete statements do not.
 */
package com.hubspot.content.data.urlmappings;

import com.google.common.base.Joiner;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BaseDao;
import com.hubspot.content.BindModel;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.UrlMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.customizers.SingleValueResult;
import org.skife.jdbi.v2.tweak.HandleCallback;
import org.skife.jdbi.v2.util.IntegerMapper;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class UrlMappingDAO extends BaseDao {
  public UrlMappingDAO() {
    super(UrlMapping.class);
  }

  /**
   * With an id bound, the route prefix is ignored; with id null the match falls back to route
   * prefix. No deleted_at filter applies, so soft-deleted rows can be returned.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM url_mappings WHERE ((:id IS NOT NULL AND id = :id) OR (:id IS NULL AND route_prefix = " +
      ":route_prefix)) AND portal_id = :portal_id")
  public abstract UrlMapping findMatching(@BindModel UrlMapping mapping);

  @ReadFromSlave
  public UrlMapping findByMapping(@BindModel UrlMapping mapping, final boolean forUpsert) {
    return findMatching(mapping);
  }

  /**
   * Active rows of one after-not-found kind with a non-empty destination; no ORDER BY, so the
   * order is unspecified.
   */
  @SqlQuery("SELECT * FROM url_mappings WHERE portal_id=:portalId AND deleted_at=0 AND is_only_after_not_found" +
      "=:onlyAfterNotFound AND destination!='' ")
  public abstract List<UrlMapping> findActiveByOnlyAfterNotFound(@Bind("portalId") @BeanProperty2("portalId") int portalId,
                                                                 @Bind("onlyAfterNotFound") boolean onlyAfterNotFound);

  /**
   * The caller supplies the request in four forms, and each literal mapping is compared only with
   * the form its two flags select; e.g. is_match_full_url=1 with is_match_query_string=0 matches
   * only fullurlWithoutQuery. Regex rows are excluded, and results come lowest precedence first.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM url_mappings " +
            " WHERE portal_id=:portalId " +
            " AND is_only_after_not_found=:onlyAfterNotFound " +
            " AND deleted_at=0 " +
            " AND is_regex=0 " +
            " AND ( " +
            "  (is_match_full_url=0 AND is_match_query_string=0 AND route_prefix=:pathWithoutQuery) OR " +
            "  (is_match_full_url=0 AND is_match_query_string=1 AND route_prefix=:pathWithQuery) OR " +
            "  (is_match_full_url=1 AND is_match_query_string=0 AND route_prefix=:fullurlWithoutQuery) OR " +
            "  (is_match_full_url=1 AND is_match_query_string=1 AND route_prefix=:fullurlWithQuery) " +
            " ) " +
            " ORDER BY precedence")
  public abstract List<UrlMapping> findCandidates(@BeanProperty2 @Bind("portalId") int portalId,
                                                  @Bind("onlyAfterNotFound") Boolean onlyAfterNotFound,
                                                  @Bind("pathWithoutQuery") String pathWithoutQuery,
                                                  @Bind("pathWithQuery") String pathWithQuery,
                                                  @Bind("fullurlWithoutQuery") String fullurlWithoutQuery,
                                                  @Bind("fullurlWithQuery") String fullurlWithQuery);

  /**
   * Active rows whose three flags all match exactly, lowest precedence first.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM url_mappings " +
      "WHERE portal_id=:portalId " +
      "AND is_regex=:isRegex " +
      "AND is_pattern=:isPattern " +
      "AND is_only_after_not_found=:onlyAfterNotFound " +
      "AND deleted_at=0 " +
      "ORDER BY precedence")
  public abstract List<UrlMapping> findByFlags(@BeanProperty2 @Bind("portalId") int portalId,
                                               @Bind("isRegex") boolean isRegex,
                                               @Bind("isPattern") boolean isPattern,
                                               @Bind("onlyAfterNotFound") boolean onlyAfterNotFound);

  // Highest precedence within the band the mapping belongs to:
  // content group mappings below NOT_FOUND_PRECEDENCE, regular mappings below CONTENT_GROUP_PRECEDENCE_FLOOR,
  // not-found mappings at or above NOT_FOUND_PRECEDENCE.
  @ReadFromSlave
  public Optional<Integer> findMaxPrecedence(UrlMapping mapping) {
    return withHandle(new HandleCallback<Optional<Integer>>() {
      @Override
      public Optional<Integer> withHandle(Handle handle) throws Exception {
        List<String> where = new ArrayList<>();
        where.add("portal_id=:portalId");
        String template = "SELECT max(precedence) FROM url_mappings WHERE %s";
        // Bound as the band boundary: NOT_FOUND_PRECEDENCE (1000000000) for content group and
        // not-found mappings, replaced by CONTENT_GROUP_PRECEDENCE_FLOOR (100000000) for regular
        // ones. No deleted_at filter is added, so soft-deleted rows count toward the maximum.
        int precedence = UrlMappingRepository.NOT_FOUND_PRECEDENCE;

        // A content group id is checked before the not-found flag, so a content group mapping is
        // always searched below NOT_FOUND_PRECEDENCE.
        if (mapping.getContentGroupId() != null) {
          where.add("precedence < :precedence");
          where.add("content_group_id IS NOT NULL");
        } else if (!mapping.getIsOnlyAfterNotFound()) {
          where.add("precedence < :precedence");
          where.add("content_group_id IS NULL");
          precedence = UrlMappingRepository.CONTENT_GROUP_PRECEDENCE_FLOOR;
        } else { // NOT FOUND mapping
          where.add("precedence >= :precedence");
          where.add("content_group_id IS NULL");
        }

        Query<Map<String, Object>> query = handle
                .createQuery(String.format(template, Joiner.on(" AND ").join(where)))
                .bind("portalId", mapping.getPortalId())
                .bind("precedence", precedence);

        // max() over an empty band yields SQL NULL, which IntegerMapper.FIRST maps to null, so the
        // result is Optional.empty().
        return Optional.ofNullable(query
                .map(IntegerMapper.FIRST)
                .first());
      }
    });
  }

  /**
   * Maximum over every content group row of the portal, deleted or not, across all bands.
   */
  @ReadFromSlave
  @SingleValueResult
  @SqlQuery("SELECT max(precedence) FROM url_mappings WHERE portal_id=:portalId AND content_group_id IS NOT NULL")
  public abstract Optional<Integer> findMaxContentGroupPrecedence(@BeanProperty2 @Bind("portalId") int portalId);

  @ReadFromSlave
  @SqlQuery("SELECT count(*) FROM url_mappings WHERE portal_id=:portalId AND deleted_at=0")
  public abstract Integer countActive(@BeanProperty2 @Bind("portalId") int portalId);

  /**
   * Feeds the regex cap check in UrlMappingCrudMixin; only active rows count.
   */
  @ReadFromSlave
  @SqlQuery("SELECT count(*) FROM url_mappings WHERE portal_id=:portalId AND deleted_at=0 AND is_regex IS TRUE")
  public abstract Integer countRegex(@BeanProperty2 @Bind("portalId") int portalId);

  /**
   * Active prefixes except the row with existingId, used for the repository's case-insensitive
   * duplicate check.
   */
  @ReadFromSlave
  @SqlQuery("SELECT route_prefix FROM url_mappings WHERE portal_id=:portalId AND deleted_at=0 AND id != :existingId")
  public abstract List<String> findRoutePrefixesExcluding(@BeanProperty2 @Bind("portalId") int portalId,
                                                          @Bind("existingId") Long existingId);

  /**
   * Only route_prefix and destination are selected, so just those two values come from each row.
   */
  @ReadFromSlave
  @SqlQuery("SELECT route_prefix, destination FROM url_mappings WHERE portal_id=:portalId AND deleted_at=0")
  public abstract List<UrlMapping> findRoutePrefixesAndDestinations(@BeanProperty2 @Bind("portalId") int portalId);

  /**
   * Shifts every row of the portal at or above oldPrecedence, across all bands and including
   * deleted rows, e.g. oldPrecedence 3 turns 3, 4 and 9 into 2, 3 and 8.
   */
  @SqlUpdate("UPDATE url_mappings SET precedence=precedence-1 WHERE portal_id=:portalId AND precedence >= " +
          ":oldPrecedence")
  public abstract void shiftPrecedences(@BeanProperty2 @Bind("portalId") int portalId,
                                        @Bind("oldPrecedence") Integer oldPrecedence);

  /**
   * Each call removes at most batchSize rows whose redirect_style is NULL.
   */
  @SqlUpdate("DELETE FROM url_mappings WHERE redirect_style IS NULL LIMIT :batchSize")
  public abstract void deleteLegacyBatch(@BeanProperty2 @Bind("portalId") int portalId,
                                         @Bind("batchSize") int batchSize);

  /**
   * Counts the rows with NULL redirect_style, the same set deleteLegacyBatch removes.
   */
  @SqlQuery("SELECT COUNT(*) FROM url_mappings where redirect_style IS NULL")
  public abstract Integer getTotalBlogMappings(@BeanProperty2 @Bind("portalId") int portalId);

  @Override
  @ReadFromSlave
  public PersistentModel getWithDeletedFlag(@BindModel PersistentModel model, boolean forUpsert) {
    return findByMapping((UrlMapping) model, forUpsert);
  }

  @Override
  @ReadFromSlave
  @SqlQuery("SELECT * FROM url_mappings WHERE ((:id IS NOT NULL AND id = :id) OR (:id IS NULL AND route_prefix = " +
      ":route_prefix)) AND portal_id = :portal_id")
  public PersistentModel getIncludingDeleted(@BindModel PersistentModel model) {
    return findMatching((UrlMapping) model);
  }
}
