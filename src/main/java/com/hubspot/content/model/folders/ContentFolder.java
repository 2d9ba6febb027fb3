/*
 * Persistent folder model stored in the folder_metadata table, with JSON names in lower case with
 * underscores and per-field annotations naming the query operators each field takes. It converts
 * to and from Jackson ObjectNode trees through ObjectNodes, keeps creation, update and deletion
 * times, and maps its integer category to FolderCategory. Equality covers the stored columns,
 * while isSameContent compares a narrower set. The author-detail getters return fixed placeholders
 * and are left out of JSON.
 */
package com.hubspot.content.model.folders;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Objects;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.ObjectNodes;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

/**
 * The cache attributes here (50 entries, 300 seconds after write and after access) are smaller and
 * shorter than those on ContentFolderRelationship.
 */
@NamingStrategy( PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class  )
@CacheSettings( maximumSize = 50, expireAfterWriteSeconds = 300, expireAfterAccessSeconds = 300 )
public class ContentFolder implements LifecycleModel<Long>, Serializable
{
  private static final long serialVersionUID = 7448751035561116984L;

  @Converted( EqualOperator.class )
  @Versioned
  private Long id;

  @Converted( EqualOperator.class )
  @Versioned
  private Integer portalId;

  /**
   * Name is the only field that takes case-insensitive contains matching besides equality and IN
   * lists.
   */
  @Indexed
  @Converted( { EqualOperator.class, ContainsIgnoreCaseOperator.class, InOperator.class } )
  private String name;

  @Converted( EqualOperator.class )
  private Long parentFolderId;

  @Indexed
  @Versioned
  private Long created;

  @Indexed
  private Long updated;

  @Converted( EqualOperator.class )
  private Long deletedAt;

  @Converted( EqualOperator.class )
  private boolean deleted;

  private String fullPath;

  /**
   * Holds a FolderCategory code; FolderHierarchy requires every folder in one tree to share this
   * value and the portal id.
   */
  @Converted( { EqualOperator.class, NotEqualOperator.class, InOperator.class } )
  @Versioned
  private Integer category;

  private String author;

  /**
   * Not used by equals, hashCode, isSameContent or toString, and its accessors carry JsonIgnore,
   * so it stays out of JSON and out of comparisons.
   */
  @Tracked
  private boolean potentiallyStale;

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

  public String getName()
  {
    return name;
  }

  public void setName( String name )
  {
    this.name = name;
  }

  public Long getParentFolderId()
  {
    return parentFolderId;
  }

  public void setParentFolderId( Long parentFolderId )
  {
    this.parentFolderId = parentFolderId;
  }

  @Override
  public Long getCreated()
  {
    return created;
  }

  /**
   * Takes a primitive long that is boxed into the Long field, so these setters cannot clear the
   * value back to null.
   */
  @Override
  public void setCreated( long created )
  {
    this.created = created;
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

  /**
   * The author time is not stored separately: it reads and writes the updated field, so setting
   * one changes the other.
   */
  @Override
  public Long getAuthorAt()
  {
    return getUpdated();
  }

  @Override
  public void setAuthorAt( long authorAt )
  {
    setUpdated( authorAt );
  }

  @Override
  public String getAuthor()
  {
    return author;
  }

  @Override
  public void setAuthor( String author )
  {
    this.author = author;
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

  public boolean isDeleted()
  {
    return deleted;
  }

  public void setDeleted( boolean deleted )
  {
    this.deleted = deleted;
  }

  public String getFullPath()
  {
    return fullPath;
  }

  public void setFullPath( String fullPath )
  {
    this.fullPath = fullPath;
  }

  public Integer getCategory()
  {
    return category;
  }

  /**
   * Unboxes the Integer code, so a null category throws a NullPointerException; unknown codes come
   * back as FILE_MANAGER, as FolderCategory.fromInt defines.
   */
  @JsonIgnore
  public FolderCategory getCategoryAsEnum()
  {
    return FolderCategory.fromInt( category );
  }

  public void setCategory( Integer category )
  {
    this.category = category;
  }

  @Override
  @JsonIgnore
  public Class<Long> getIdClass()
  {
    return Long.class;
  }

  @Override
  public ObjectNode toObjectNode()
  {
    return ObjectNodes.toTree( this );
  }

  /**
   * Builds a fresh instance of the runtime class from the tree and leaves this object untouched,
   * unlike updateFrom, which copies the tree's values into this instance.
   */
  public ContentFolder fromNode( ObjectNode objectNode )
  {
    return ObjectNodes.fromTree( objectNode, getClass() );
  }

  @Override
  public void updateFrom( ObjectNode objectNode )
  {
    ObjectNodes.updateFromTree( objectNode, this );
  }

  @Override
  public Optional<List<String>> getSearchTerms()
  {
    return Optional.empty();
  }

  /**
   * This name is also the join target named in ContentFolderRelationship's folderCategory
   * annotation.
   */
  @Override
  public String getTableName()
  {
    return "folder_metadata";
  }

  @Override
  public boolean equals( Object o )
  {
    if ( this == o )
    {
      return true;
    }
    if ( o == null || getClass() != o.getClass() )
    {
      return false;
    }
    ContentFolder that = (ContentFolder) o;
    // Compares ten fields (id, portal, name, parent, category, created, deletedAt, deleted,
    // fullPath, updated); hashCode hashes the same ten, so the two stay consistent, while author
    // and potentiallyStale are ignored.
    return Objects.equal(getId(), that.getId()) &&
            Objects.equal(getPortalId(), that.getPortalId()) &&
            Objects.equal(getName(), that.getName()) &&
            Objects.equal(getParentFolderId(), that.getParentFolderId()) &&
            Objects.equal(getCategory(), that.getCategory()) &&
            Objects.equal(getCreated(), that.getCreated()) &&
            Objects.equal(getDeletedAt(), that.getDeletedAt()) &&
            Objects.equal(isDeleted(), that.isDeleted()) &&
            Objects.equal(getFullPath(), that.getFullPath())&&
            Objects.equal(getUpdated(), that.getUpdated());

  }

  // Compares the stored content, ignoring id, category and update time
  public static boolean isSameContent(ContentFolder left, ContentFolder right ) {
    // Reads the fields directly, so both arguments must be non-null; author and potentiallyStale
    // are skipped as well, so two rows differing only in id and updated still match here.
    return left.deleted == right.deleted &&
            Objects.equal(left.portalId, right.portalId) &&
            Objects.equal(left.created, right.created) &&
            Objects.equal(left.deletedAt, right.deletedAt) &&
            Objects.equal(left.fullPath, right.fullPath) &&
            Objects.equal(left.name, right.name) &&
            Objects.equal(left.parentFolderId, right.parentFolderId);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode( getId(), getPortalId(), getName(), getParentFolderId(), getCreated(), getUpdated(),
                             getDeletedAt(), isDeleted(), getFullPath(), getCategory());
  }

  @Override
  public String toString()
  {
    // Shows identity and placement only; times and fullPath are left out.
    return Objects.toStringHelper( this )
                  .add( "id", id )
                  .add( "portalId", portalId )
                  .add( "name", name )
                  .add( "parentFolderId", parentFolderId )
                  .add( "category", category )
                  .add( "deleted", deleted )
                  .toString();
  }

  @Override
  @JsonIgnore
  public Long getAuthorId()
  {
    // The author detail getters return the constants 0L and an empty string rather than data
    // derived from the author field, and JsonIgnore keeps them out of serialized output.
    return 0L;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail()
  {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername()
  {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName()
  {
    return "";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale()
  {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale( boolean isPotentiallyStale )
  {
    this.potentiallyStale = isPotentiallyStale;
  }

  /**
   * Delegates to fromNode, so the returned Model is a new object of this class.
   */
  @Override
  public Model fromObjectNode( ObjectNode objectNode )
  {
    return fromNode( objectNode );
  }
}
