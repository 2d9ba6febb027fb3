/*
 * Declares the JDBI SQL-object queries that the landing-page repository runs against the contents
 * table. Both form lookups join contents to cos_index on id and portal id. They keep rows of the
 * landing-page object type whose thing_type is 'form', which are not losing A/B variants and are
 * not deleted, and map each row to a form id paired with its Page. A third query finds live
 * content linked to a notification email, and two updates set or clear the screenshot preview
 * columns of one row. JDBI supplies the implementations of the abstract methods.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.Pair2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.BasicContentInfo;
import com.hubspot.content.model.Page;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.Mapper;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.unstable.BindIn;

/**
 * DAO for landing pages.
 */
@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class PageDAO extends BaseContentDAO<Page> {

  private static final int LANDING_PAGE_TYPE_ID = 5;

  /**
   * Hands the Page model class to BaseContentDAO.
   */
  public PageDAO() {
    super(Page.class);
  }

  /**
   * The ab_status test needs its IS NULL branch because in SQL a NULL compared with != is unknown
   * rather than true, so pages with no A/B status would otherwise be dropped. Each result pairs
   * thing_id with a Page built by LandingPageFormToPageMapper.
   */
  @ReadFromSlave
  @Mapper(LandingPageFormToPageMapper.class)
  @SqlQuery(
      "SELECT is_draft, publish_date, subcategory, category_id, updated, campaign, slug, domain, " +
      "name, contents.id as id, thing_id " +
      "FROM contents " +
      "INNER JOIN cos_index " +
      "ON contents.id=cos_index.cos_object_id AND contents.portal_id=cos_index.portal_id " +
      " WHERE cos_index.portal_id=:portalId AND cos_object_type_id=" + LANDING_PAGE_TYPE_ID +
      " AND (ab_status IS NULL OR ab_status!='loser_variant') AND thing_type='form' AND contents.deleted_at=0"
      )
  public abstract List<Pair2<String, Page>> findLandingPageForms(
      @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  @ReadFromSlave
  @Mapper(LandingPageFormToPageMapper.class)
  @SqlQuery(
      "SELECT is_draft, publish_date, subcategory, category_id, updated, campaign, slug, domain, " +
          "name, contents.id as id, thing_id " +
          "FROM contents " +
          "INNER JOIN cos_index " +
          "ON contents.id=cos_index.cos_object_id AND contents.portal_id=cos_index.portal_id " +
          " WHERE cos_index.portal_id=:portalId AND cos_object_type_id=" + LANDING_PAGE_TYPE_ID +
          " AND (ab_status IS NULL OR ab_status!='loser_variant') AND thing_type='form' AND contents.deleted_at=0" +
          " AND thing_id IN (<formIds>)"
  )
  public abstract List<Pair2<String, Page>> findLandingPageFormsByIds(
      @BeanProperty2("portalId") @Bind("portalId") int portalId,
      @BindIn("formIds") List<String> formIds
  );

  /**
   * The join matches on id alone, with the portal restriction applied to cos_index only. The email
   * is matched against thing_id, and each row yields only the content id and name.
   */
  @ReadFromSlave
  @SqlQuery(
      "SELECT c.id, c.name FROM contents c JOIN cos_index i ON c.id=i.cos_object_id WHERE " +
      "i.portal_id=:portalId AND i.thing_type='form-notification-email-address' AND i.thing_id=:email " +
      "AND c.category_id=1 AND c.deleted_at=0"
  )
  public abstract List<BasicContentInfo> findFormNotificationContents(
      @BeanProperty2("portalId") @Bind("portalId") int portalId,
      @Bind("email") String email
  );

  /**
   * Returns the number of affected rows, so 0 means no row matched both the id and the portal id.
   * A null timestamp or URL writes NULL to that column.
   */
  @SqlUpdate("UPDATE contents SET screenshot_preview_taken_at=:screenshot_preview_taken_at, "
      + "screenshot_preview_url=:screenshot_preview_url WHERE id=:id AND portal_id=:portal_id")
  public abstract Integer updateScreenshotPreview(@BeanProperty2("portalId") @Bind("portal_id") int portalId,
                                       @Bind("id") long contentId,
                                       @Bind("screenshot_preview_taken_at") Long screenshotPreviewTakenAt,
                                       @Bind("screenshot_preview_url") String screenshotPreviewUrl);

  /**
   * Resets both screenshot preview columns to NULL for the row matching id and portal; the result
   * is the affected-row count.
   */
  @SqlUpdate("UPDATE contents SET screenshot_preview_taken_at=NULL, "
      + "screenshot_preview_url=NULL WHERE id=:id AND portal_id=:portal_id")
  public abstract Integer clearScreenshotPreview(@BeanProperty2("portalId") @Bind("portal_id") int portalId,
                                              @Bind("id") long contentId);

}
