/*
 * Persistent model for one row of the contents table as seen from folders: a content item with its
 * folder id, draft, archive, state and publish-date attributes. Its folderCategory is not a
 * contents column; the join annotation takes it from the category column of folder_metadata,
 * ContentFolder's table. FolderHierarchy uses these rows to place item ids under the folder nodes
 * whose id equals folderId.
 */
package com.hubspot.content.model.folders;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.JoinAnnotation;
import com.hubspot.content.Indexed;
import com.hubspot.content.ContainsOperator;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;

import java.io.Serializable;

/**
 * Caching allows up to 10,000 entries with a write expiry of 10,000 seconds, and an access expiry
 * of 0.
 */
@NamingStrategy( PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class )
@CacheSettings( maximumSize = 10_000, expireAfterWriteSeconds = 10_000, expireAfterAccessSeconds = 0 )
public class ContentFolderRelationship implements PersistentModel<Long>, Serializable
{
  private static final long serialVersionUID = -181119497769695228L;

  /**
   * Boxed Boolean, so archived can be null when unset, unlike isDraft, which is a primitive.
   */
  @Converted( EqualOperator.class )
  private Boolean archived;

  @Converted( EqualOperator.class )
  private String campaign;

  private Long created;
  private Long deletedAt;

  /**
   * The join attributes name folder_metadata with folder_id as the id column and id as the join
   * column, and the value comes from that table's category column, which holds a FolderCategory
   * code.
   */
  @Converted( value = EqualOperator.class, columnName = "category" )
  @JoinAnnotation( table = "folder_metadata", idColumn = "folder_id" , joinColumn = "id" )
  private Integer folderCategory;
  /**
   * Carries no operator annotation, yet it is the value FolderHierarchy matches against a folder
   * node's id.
   */
  private Long folderId;

  @Converted( EqualOperator.class )
  @Versioned
  private Long id;

  /**
   * New instances count as drafts until setIsDraft(false) is called.
   */
  @Converted( EqualOperator.class )
  private boolean isDraft = true;

  @Converted( EqualOperator.class )
  @Versioned
  private Integer portalId;

  /**
   * Publish date is indexed and takes equality, ordered comparisons and ranges, so it can be
   * filtered by time window.
   */
  @Indexed
  @Converted( { EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class } )
  private Long publishDate;

  @Converted( { EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class, ContainsOperator.class } )
  private String state;

  @Indexed
  @Converted( { EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class } )
  private String subcategory;

  private Long updated;

  public Boolean getArchived()
  {
    return archived;
  }

  public void setArchived( Boolean archived )
  {
    this.archived = archived;
  }

  public String getCampaign()
  {
    return campaign;
  }

  public void setCampaign( String campaign )
  {
    this.campaign = campaign;
  }

  @Override
  public Long getCreated()
  {
    return created;
  }

  @Override
  public void setCreated( long created )
  {
    this.created = created;
  }

  @Override
  public Long getDeletedAt()
  {
    return deletedAt;
  }

  @Override
  public void setDeletedAt( long deletedAt )
  {
    this.deletedAt = deletedAt;
  }

  public Integer getFolderCategory()
  {
    return folderCategory;
  }

  public void setFolderCategory( Integer folderCategory )
  {
    this.folderCategory = folderCategory;
  }

  public Long getFolderId()
  {
    return folderId;
  }

  public void setFolderId( Long folderId )
  {
    this.folderId = folderId;
  }

  /**
   * In FolderHierarchy this id is the value stored as an item on a folder node, while folderId
   * only chooses which node.
   */
  @Override
  public Long getId()
  {
    return id;
  }

  @Override
  public void setId( Long id )
  {
    this.id = id;
  }

  @Override
  public Class<Long> getIdClass()
  {
    return Long.class;
  }

  /**
   * Jackson names this property isDraft from the getIs accessor.
   */
  public boolean getIsDraft()
  {
    return isDraft;
  }

  public void setIsDraft( boolean isDraft )
  {
    this.isDraft = isDraft;
  }

  @Override
  @BeanProperty2( "portalId" )
  public Integer getPortalId()
  {
    return portalId;
  }

  @Override
  public void setPortalId( Integer portalId )
  {
    this.portalId = portalId;
  }

  public Long getPublishDate()
  {
    return publishDate;
  }

  public void setPublishDate( Long publishDate )
  {
    this.publishDate = publishDate;
  }

  public String getSubcategory()
  {
    return subcategory;
  }

  public void setSubcategory( String subcategory )
  {
    this.subcategory = subcategory;
  }

  public String getState()
  {
    return state;
  }

  public void setState( String state )
  {
    this.state = state;
  }

  /**
   * Table name differs from ContentFolder's folder_metadata.
   */
  @Override
  public String getTableName()
  {
    return "contents";
  }

  @Override
  public Long getUpdated()
  {
    return updated;
  }

  @Override
  public void setUpdated( long updated )
  {
    this.updated = updated;
  }
}
