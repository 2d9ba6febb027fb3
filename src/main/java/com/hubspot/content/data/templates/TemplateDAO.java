/*
 * JDBI SQL-object queries over the extension_resources table, with rows mapped through
 * RowMapperFactory and BaseDao given ExtensionResource as its model class. The listing queries
 * filter on deleted_at = 0 and return the source length as size in place of the source text. The
 * portal-id queries collect portal ids from matching rows.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BaseDao;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.WorkerTarget;
import com.hubspot.content.model.ExtensionResource;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class TemplateDAO extends BaseDao<ExtensionResource, Long> {
  public TemplateDAO() {
    super(ExtensionResource.class);
  }

  /**
   * Filters on portal_id, so one portal's rows come back without their source text.
   */
  @SqlQuery(value = "SELECT id, updated, label, path, portal_id, category_id, body, LENGTH(source) AS size FROM extension_resources WHERE portal_id=:portalId AND deleted_at = 0")
  @ReadFromSlave
  public abstract List<ExtensionResource> listByPortalId(@BeanProperty2("portalId") @Bind("portalId") int portalId);

  /**
   * pathPrefix is bound unchanged into LIKE, so the caller must supply the wildcard, e.g.
   * custom/page/% for everything under that folder.
   */
  @SqlQuery("SELECT id, updated, label, path, portal_id, category_id, body, LENGTH(source) AS size FROM extension_resources " +
      "WHERE portal_id=:portalId AND path LIKE :pathPrefix AND deleted_at = 0")
  public abstract List<ExtensionResource> listByPathPrefix(
      @BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("pathPrefix") String pathPrefix);

  /**
   * Returns only approved, non-deleted portal -1 rows flagged always_in_template_editor; the join
   * adds is_read_only from the owning extension.
   */
  @WorkerTarget("content_00")
  @SqlQuery("SELECT er.*, e.is_read_only FROM " +
      "extension_resources AS er " +
      "INNER JOIN " +
      "extensions AS e " +
      "ON e.id = er.extension_id " +
      "WHERE er.always_in_template_editor=1 AND er.portal_id=-1 AND er.deleted_at=0 AND er.is_approved=true")
  @ReadFromSlave
  public abstract Iterable<ExtensionResource> findAlwaysInEditor();

  /**
   * DISTINCT gives each portal at most once, however many of its templates contain the font URL.
   */
  @WorkerMarker
  @SqlQuery("SELECT DISTINCT(portal_id) FROM extension_resources WHERE deleted_at=0 AND source LIKE '%fonts.googleapis.com/css%'")
  @ReadFromSlave
  public abstract Iterable<Integer> listGoogleFontPortalIds();

  /**
   * This query has no DISTINCT and no deleted_at filter, so a portal id appears once per unlabeled
   * row, deleted rows included.
   */
  @WorkerMarker
  @SqlQuery("SELECT portal_id FROM extension_resources WHERE label IS NULL")
  @ReadFromSlave
  public abstract Iterable<Integer> listPortalIdsWithoutLabel();
}
