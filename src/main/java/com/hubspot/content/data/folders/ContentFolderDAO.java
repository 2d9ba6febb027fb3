/*
 * Runs SQL against the contents and folder_metadata tables for the folder repository. It reads
 * content-to-folder pairs and moves contents between folders, and it renames folders and
 * re-parents them. Every statement is scoped by portal_id, which is also bound through
 * @BeanProperty2.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.BaseDao;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.folders.ContentFolder;
import com.hubspot.content.model.folders.ContentFolderRelationship;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ContentFolderDAO extends BaseDao<ContentFolder, Long> {

  public ContentFolderDAO() {
    super(ContentFolder.class);
  }

  /**
   * Returns id and folder_id pairs for live contents in folders of one category. Deleted and
   * archived rows, rows with an rss_email_id, and A/B variants are left out. The OR IS NULL branch
   * is needed because NULL != 'variant' is unknown in SQL, and without it contents with no
   * ab_status would be dropped.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT c.id, c.folder_id FROM contents c " +
    "JOIN folder_metadata f ON c.portal_id=f.portal_id AND c.folder_id=f.id " +
    "WHERE c.portal_id=:portalId AND category=:folderCategory AND c.deleted_at=0 " +
    "AND c.archived=0 AND rss_email_id is null " +
    "AND (c.ab_status != 'variant' OR c.ab_status IS NULL)"
  )
  public abstract List<ContentFolderRelationship> findRelationships(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderCategory") Integer folderCategory
  );

  /**
   * Returns the JDBI update count, so 0 means no content with that id exists in the portal.
   */
  @SqlUpdate(
    "UPDATE contents " +
    "SET folder_id=:folderId, updated=:updated " +
    "WHERE portal_id=:portalId " +
    "AND id=:contentId"
  )
  public abstract Integer updateFolderId(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("contentId") Long contentId,
    @Bind("folderId") Long folderId,
    @Bind("updated") Long updated
  );

  /**
   * Clears folder_id on every content row in the folder at once. All of them get the same
   * caller-supplied updated timestamp.
   */
  @SqlUpdate(
    "UPDATE contents " +
    "SET folder_id=NULL, updated=:updated " +
    "WHERE portal_id=:portalId " +
    "and folder_id=:folderId"
  )
  public abstract Integer clearFolderId(
    @BeanProperty2("portalId") @Bind("portalId") Integer portalId,
    @Bind("folderId") Long folderId,
    @Bind("updated") Long updated
  );

  @SqlUpdate(
    "UPDATE folder_metadata " +
    "SET name=:name " +
    "WHERE id=:id " +
    "AND portal_id=:portalId"
  )
  public abstract Integer renameFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("id") Long id,
    @Bind("name") String name
  );

  /**
   * Binding a null parentFolderId stores SQL NULL, which puts the folder among the rows that
   * findRootFolders returns.
   */
  @SqlUpdate(
    "UPDATE folder_metadata " +
    "SET parent_folder_id=:parentFolderId " +
    "WHERE id=:id " +
    "AND portal_id=:portalId"
  )
  public abstract Integer updateParentFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("id") Long id,
    @Bind("parentFolderId") Long parentFolderId
  );
}
