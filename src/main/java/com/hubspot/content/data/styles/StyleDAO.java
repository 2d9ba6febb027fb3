/*
 * JDBI SQL object that reads one style by id within a portal and maps rows through
 * RowMapperFactory. findActiveStyle only matches rows whose deleted_at is 0, while findStyle also
 * returns deleted styles. StyleRepository picks between them with its allowDeleted flag.
 */
package com.hubspot.content.data.styles;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.Style;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(value = RowMapperFactory.class)
public interface StyleDAO {

  @ReadFromSlave
  @SqlQuery("select * from styles where id=:style_id and portal_id=:portal_id and deleted_at = 0")
  Style findActiveStyle(@Bind("style_id") Object styleId,
                        @Bind("portal_id") @BeanProperty2("portalId") int portalId);

  @ReadFromSlave
  @SqlQuery("select * from styles where id=:style_id and portal_id=:portal_id")
  Style findStyle(@Bind("style_id") Object styleId,
                  @Bind("portal_id") @BeanProperty2("portalId") int portalId);

}
