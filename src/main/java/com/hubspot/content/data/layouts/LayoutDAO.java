/*
 * Declares JDBI SQL queries on the layouts table, with rows mapped to Layout through
 * RowMapperFactory. Both queries read a single portal's rows whose deleted_at is 0 and select the
 * same column set.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.BaseDao;
import com.hubspot.content.model.layout.Layout;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class LayoutDAO extends BaseDao<Layout, Long> {
    public LayoutDAO() {
        super(Layout.class);
    }

    @SqlQuery(value = "SELECT id, portal_id, updated, label, path, category_id, template_type, body " +
            "FROM layouts " +
            "WHERE portal_id=:portalId " +
            "AND deleted_at = 0")
    @ReadFromSlave
    public abstract List<Layout> listLayoutsByPortal(@BeanProperty2("portalId") @Bind("portalId") int portalId);

    /**
     * pathPrefix is bound as the LIKE pattern unchanged, so the caller must add the wildcard, as
     * in 'folder/%'; any '%' or '_' already in the prefix also acts as a wildcard.
     */
    @SqlQuery("SELECT id, portal_id, updated, label, path, category_id, template_type, body FROM layouts WHERE portal_id=:portalId AND path LIKE :pathPrefix AND deleted_at = 0")
    public abstract List<Layout> findLayoutsByPathPrefix(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("pathPrefix") String pathPrefix);
}
