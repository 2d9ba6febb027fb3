/*
 * Persistent record of a folder belonging to a portal, stored in the extension_resource_folders
 * table and keyed by a Long id. Plain getters and setters hold the identifier, owning portal,
 * creation, update and deletion times, the folder's full path and a staleness flag. The
 * implemented interfaces also report the id type and the table name.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.Timestamped;
import com.hubspot.content.Tracked;

import java.io.Serializable;

@Sharded
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ExtensionResourceFolder
    implements Timestamped, PersistentModel<Long>, PortalEntity, Serializable
{

  private static final long serialVersionUID = -596760180017354236L;

  @Converted(EqualOperator.class)
  private Long id;

  @Converted(EqualOperator.class)
  private Integer portalId;

  /**
   * The timestamps are boxed, so an unset value reads as null. Their setters take a primitive
   * long, so once a timestamp is set through a setter it cannot be cleared back to null.
   */
  private Long created;

  private Long updated;

  private Long deletedAt;

  private String fullPath;

  @Tracked
  private boolean potentiallyStale;

  @Override
  public Long getId()
  {
    return this.id;
  }

  @Override
  public Class<Long> getIdClass()
  {
    return Long.class;
  }

  @Override
  public void setId(Long id)
  {
    this.id = id;
  }

  @Override
  @BeanProperty2("portalId")
  public Integer getPortalId()
  {
    return this.portalId;
  }

  @Override
  public void setPortalId(Integer portalId)
  {
    this.portalId = portalId;
  }

  @Override
  public Long getCreated()
  {
    return this.created;
  }

  @Override
  public void setCreated(long created)
  {
    this.created = created;
  }

  @Override
  public Long getUpdated()
  {
    return this.updated;
  }

  @Override
  public void setUpdated(long updated)
  {
    this.updated = updated;
  }

  @Override
  public Long getDeletedAt()
  {
    return this.deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt)
  {
    this.deletedAt = deletedAt;
  }

  public String getFullPath()
  {
    return this.fullPath;
  }

  /**
   * A constant table name, which getIdClass pairs with the Long key type.
   */
  @Override
  public String getTableName()
  {
    return "extension_resource_folders";
  }

  public void setFullPath(String fullPath)
  {
    this.fullPath = fullPath;
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale()
  {
    return this.potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale)
  {
    this.potentiallyStale = isPotentiallyStale;
  }
}
