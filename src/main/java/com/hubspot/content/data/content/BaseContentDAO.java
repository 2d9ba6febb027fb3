/*
 * JDBI SQL-object base for tables of content rows, layered on BaseDao. It adds a template-usage
 * report and two single-column updates. Each statement is scoped to one portal id.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BaseDao;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.Content;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.unstable.BindIn;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class BaseContentDAO<T extends Content> extends BaseDao<T, Long> {
  public BaseContentDAO(Class<T> contentSubclass) {
    super(contentSubclass);
  }

  /**
   * For each requested template path, this counts the non-deleted rows using it and gives their
   * latest created value, listing the most-used paths first. Paths with no matching rows are
   * absent from the result rather than returned with a zero count.
   */
  @ReadFromSlave
  @SqlQuery("SELECT COUNT(*) AS install_count, MAX(created) AS last_used, template_path FROM contents WHERE portal_id=:portalId AND template_path IN (<templatePaths>) AND deleted_at=0 GROUP BY template_path ORDER BY install_count DESC")
  public abstract List<Map<String, Object>> getTemplateInstallCounts(@BeanProperty2("portalId") @Bind("portalId") int portalId, @BindIn("templatePaths") Set<String> templatePaths);

  /**
   * Returns the number of rows changed. The result is 0 when the id does not belong to the given
   * portal, because both columns must match.
   */
  @SqlUpdate("UPDATE contents SET analytics_page_id=:analyticsPageId WHERE id=:id AND portal_id=:portalId")
  public abstract Integer updateAnalyticsPageId(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("id") long id, @Bind("analyticsPageId") String analyticsPageId);

  /**
   * live_domain is a tracked property, so the generic update does not write it; this does.
   */
  @SqlUpdate("UPDATE contents SET live_domain=:liveDomain WHERE id=:id AND portal_id=:portalId")
  public abstract Integer updateLiveDomain(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("id") long id, @Bind("liveDomain") String liveDomain);
}
