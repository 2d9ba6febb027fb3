/*
 * Reads extension-resource user meta rows through a JDBI SQL-object DAO whose result rows are
 * built by the registered RowMapperFactory. Its one query returns every row stored for a portal,
 * in no set order, and is marked @ReadFromSlave.
 */
package com.hubspot.content.data.templatesusermeta;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BaseDao;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.ExtensionResourceUserMeta;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class TemplateUserMetaDAO extends BaseDao<ExtensionResourceUserMeta, Long> {
  public TemplateUserMetaDAO() {
    super(ExtensionResourceUserMeta.class);
  }

  @ReadFromSlave
  @SqlQuery("SELECT * FROM extension_resources_user_meta WHERE portal_id=:portalId")
  public abstract List<ExtensionResourceUserMeta> findByPortalId(@Bind("portalId") @BeanProperty2("portalId") int portalId);
}
