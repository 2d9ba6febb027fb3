/*
 * Declares JDBI SQL-object reads and writes over the contents table, the content-to-placement
 * mapping, cos_index and the buffer table; JDBI supplies the implementations at runtime. Every
 * query is marked ReadFromSlave, while the two updates, replaceInBufferData and updateDomain,
 * carry no such marker. Every statement except findAllWithDomain is scoped to one portal, whose id
 * is bound both as a SQL parameter and through BeanProperty2. Rows are turned into models by the
 * registered RowMapperFactory, and GeneralContentRepository adds conditions and lifecycle hooks on
 * top.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.BasicContentInfo;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentPlusPlacementGuid;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jooq.Field;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.unstable.BindIn;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class GeneralContentDAO extends BaseContentDAO<Content> {

  public GeneralContentDAO() {
    super(Content.class);
  }

  /**
   * Gives the base DAO an empty set of extra select fields; the annotated queries below name their
   * own columns.
   */
  @Override
  protected Set<Field<?>> getSelectFields() {
    return new HashSet<>(0);
  }

  /**
   * The caller supplies the whole LIKE pattern, so a trailing % matches every slug in that portal
   * and category that starts with the prefix. generateUniqueSlug passes such a pattern. Deleted
   * rows are not excluded.
   */
  @ReadFromSlave
  @SqlQuery(
      "SELECT c.slug FROM contents c" +
      " WHERE c.portal_id=:portalId" +
      " AND c.category_id=:categoryId" +
      " AND c.slug like :slug"
  )
  public abstract List<String> findSlugs(@Bind("portalId") @BeanProperty2("portalId") int aaid, @Bind("categoryId") Integer categoryId, @Bind("slug") String slug);

  /**
   * Returns one row per guid-content pair, so content linked to several of the given guids appears
   * once per guid. Rows with a non-zero deleted_at or a state outside the list are dropped.
   */
  @ReadFromSlave
  @SqlQuery(
      "SELECT" +
      " c_to_p.placement_guid AS placement_guid," +
      " c_to_p.content_id AS id," +
      " c.category_id AS category_id," +
      " c.name AS name," +
      " c.freeze_date AS publish_date," +
      " c.archived AS archived," +
      " c.portal_id AS portal_id," +
      " c.state AS state," +
      " c.slug AS slug" +
      " FROM content_id_to_placement_guid AS c_to_p, contents AS c" +
      " WHERE c_to_p.content_id = c.id" +
      " AND c_to_p.portal_id = :portalId" +
      " AND c_to_p.placement_guid IN (<placementGuids>)" +
      " AND c.deleted_at = 0" +
      " AND c.state IN (<states>)"
  )
  public abstract List<ContentPlusPlacementGuid> findByPlacementGuids(@Bind("portalId") @BeanProperty2("portalId") int portalId, @BindIn("placementGuids") List<String> placementGuids, @BindIn("states") List<String> states);

  /**
   * Returns category 1 contents whose ids appear in cos_index as object type 5, with thing type
   * 'landing-page-follow-up-email' and this email id. The portal filter applies in both the outer
   * query and the subquery.
   */
  @ReadFromSlave
  @SqlQuery("SELECT id, name FROM contents WHERE portal_id = :portalId AND id IN " +
      "   (SELECT cos_object_id " +
      "    FROM cos_index " +
      "    WHERE portal_id = :portalId " +
      "    AND cos_object_type_id = 5 " +
      "    AND thing_type = 'landing-page-follow-up-email' " +
      "    AND thing_id = :emailId " +
      "    ) AND category_id = 1"
  )
  public abstract List<BasicContentInfo> findLandingPagesForEmail(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("emailId") Long emailId);

  /**
   * Scans every portal and returns an Iterable. It keeps non-deleted rows whose domain is
   * non-empty and matches neither sandbox pattern.
   */
  @ReadFromSlave
  @WorkerMarker
  @SqlQuery("SELECT id, portal_id, category_id, slug, domain FROM contents WHERE domain != '' AND domain NOT LIKE 'classic-migration-sandbox%' AND domain NOT LIKE '%.sandbox%hs-sites.com' AND deleted_at = 0")
  public abstract Iterable<Content> findAllWithDomain();

  /**
   * Matches buffered contents rows by text in the serialized object_data, skipping those whose
   * domain is empty in either spacing or null. Only the object id is mapped, as id.
   */
  @ReadFromSlave
  @SqlQuery("select object_id as id from buffer where portal_id=:portal_id and object_table_name='contents' and object_data NOT LIKE '%\"domain\":\"\"%' and object_data NOT LIKE '%\"domain\": \"\"%' and object_data NOT LIKE '%\"domain\":null%'")
  public abstract List<BasicContentInfo> findBufferedWithDomain(@BeanProperty2("portalId") @Bind("portal_id") int portalId);

  @ReadFromSlave
  @SqlQuery("SELECT id, portal_id, category_id, slug, domain FROM contents WHERE domain != '' AND deleted_at = 0 AND portal_id=:portal_id")
  public abstract List<Content> findContentsWithDomain(@BeanProperty2("portalId") @Bind("portal_id") int portalId);

  /**
   * SQL REPLACE swaps every occurrence of search anywhere in object_data. Returns the number of
   * affected rows, 0 when no buffer row matches.
   */
  @SqlUpdate("UPDATE buffer SET object_data=REPLACE(object_data, :search, :replace) WHERE object_id=:id AND object_table_name='contents' AND portal_id=:portal_id")
  public abstract Integer replaceInBufferData(@BeanProperty2("portalId") @Bind("portal_id") int portalId, @Bind("id") long id, @Bind("search") String search, @Bind("replace") String replace);

  @SqlUpdate("UPDATE contents SET domain=:domain WHERE id=:id AND portal_id=:portal_id")
  public abstract Integer updateDomain(@BeanProperty2("portalId") @Bind("portal_id") int portalId, @Bind("id") long id, @Bind("domain") String domain);

  /**
   * Lists slugs that two or more non-deleted contents of the portal share, across all categories.
   */
  @ReadFromSlave
  @SqlQuery("SELECT slug FROM contents WHERE portal_id = :portal_id AND deleted_at=0 GROUP BY slug HAVING COUNT(*) > 1")
  public abstract List<String> findDuplicateSlugs(@BeanProperty2("portalId") @Bind("portal_id") int portalId);

}
