/*
 * Queries and updates content folders through ContentFolderDAO, building jOOQ conditions for the
 * listFor lookups. Deletion side effects run in ContentFolderCrudMixin, which calls back into
 * touch and afterStore here. Folder assignment of contents is also exposed here as thin wrappers
 * over the DAO.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.model.folders.ContentFolder;
import com.hubspot.content.model.folders.ContentFolderRelationship;
import com.hubspot.content.model.folders.FolderCategory;

import java.time.Instant;
import java.util.List;

import javax.inject.Inject;

import org.jooq.impl.DSL;

/**
 * Attaches ContentFolderCrudMixin, whose defaults and recursive delete use touch from this class.
 */
@LifecycleHandlers2(ContentFolderCrudMixin.class)
public class ContentFolderRepository
  extends VersionedCosRepository<ContentFolder, ContentFolderDAO> {

  @Inject
  public ContentFolderRepository(ContentFolderDAO dao) {
    super(dao);
  }

  public List<ContentFolder> findByCategory(
    int portalId,
    FolderCategory category
  ) {
    return queryByCategory(portalId, category, false);
  }

  public List<ContentFolder> findByCategorySorted(
    int portalId,
    FolderCategory category
  ) {
    return queryByCategory(portalId, category, true);
  }

  /**
   * Both public lookups share this method and differ only in the sorted flag. Unsorted results
   * come back in whatever order listFor returns them. A null category throws NullPointerException
   * at asInt.
   */
  private List<ContentFolder> queryByCategory(
    int portalId,
    FolderCategory category,
    boolean sorted
  ) {
    ModelQuery.ModelQueryBuilder builder = ModelQuery
      .builder()
      .addCondition(
        DSL.field(DSL.name("category"), Integer.class).eq(category.asInt())
      )
      .whereNotDeleted();

    if (sorted) {
      builder.addSortField(DSL.field(DSL.name("name"), String.class).asc());
    }

    return listFor(portalId, builder.asQuery());
  }

  /**
   * Returns only direct, non-deleted children of the given category and does not walk deeper
   * levels.
   */
  public List<ContentFolder> findByParentAndCategory(
    @BeanProperty2("portalId") int portalId,
    long parentFolderId,
    FolderCategory category
  ) {
    return listFor(
      portalId,
      ModelQuery
        .builder()
        .addCondition(
          DSL
            .field(DSL.name("parent_folder_id"), Long.class)
            .eq(parentFolderId)
        )
        .addCondition(
          DSL.field(DSL.name("category"), Integer.class).eq(category.asInt())
        )
        .whereNotDeleted()
        .asQuery()
    );
  }

  // Detaches all contents from the given folder
  public void touch(ContentFolder folder) {
    // Contents are touched here, not the folder row, and the updated count returned by the DAO is
    // discarded.
    getDao().clearFolderId(folder.getPortalId(), folder.getId(), Instant.now().toEpochMilli());
  }

  public List<ContentFolderRelationship> findRelationships(
    Integer portalId,
    FolderCategory category
  ) {
    return getDao().findRelationships(portalId, category.asInt());
  }

  /**
   * The timestamp is epoch milliseconds, the same unit touch uses. The return value is the row
   * count, so 0 means the content id is not in this portal.
   */
  public Integer moveContent(Integer portalId, Long contentId, Long folderId) {
    return getDao().updateFolderId(portalId, contentId, folderId, System.currentTimeMillis());
  }
}
