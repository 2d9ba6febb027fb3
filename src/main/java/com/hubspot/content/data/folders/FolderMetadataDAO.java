/*
 * Reads and writes rows of the folder_metadata table through JDBI SQL objects, always scoped by
 * portal. Most reads hide soft-deleted rows with deleted_at = 0. findIncludingDeleted,
 * findByParentId and findRootFolders have no such filter, and deleteById removes the row outright.
 * Extending Transactional lets callers group several of these calls in one database transaction.
 * columnAssignments is implicitly public static final as an interface field, so insertFolder and
 * updateFolder are built from the same constant.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.BindFields;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.FolderMetadata;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public interface FolderMetadataDAO extends Transactional<FolderMetadataDAO> {
  /**
   * Shared by insert and update so both write the same columns. Category is not among them; only
   * insert appends it, so update never writes it. id and portal_id are appended separately because
   * update needs them in its WHERE clause.
   */
  final String columnAssignments =
    "name=:name, " +
    "deleted=:deleted, " +
    "parent_folder_id=:parent_folder_id, " +
    "created=:created, " +
    "updated=:updated, " +
    "deleted_at=:deleted_at, " +
    "full_path=:full_path, " +
    "hidden=:hidden";

  /**
   * Excludes soft-deleted folders. Use findIncludingDeleted when a deleted row must still be found
   * by id.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM folder_metadata WHERE portal_id=:portalId AND id=:folderId AND deleted_at = 0"
  )
  FolderMetadata findById(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Looks up a folder by its full path within one category, so the same path can exist once per
   * category.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM folder_metadata WHERE portal_id=:portalId AND full_path=:path AND category=:category AND deleted_at = 0"
  )
  FolderMetadata findByPath(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("path") String path,
    @Bind("category") int category
  );

  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM folder_metadata WHERE portal_id=:portalId AND id=:folderId"
  )
  FolderMetadata findIncludingDeleted(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Besides the shared columns, this statement also writes id, portal_id and category, so the
   * caller must set the folder id before inserting.
   */
  @SqlUpdate("INSERT INTO folder_metadata SET " + columnAssignments + ", id=:id, portal_id=:portal_id, category=:category")
  void insertFolder(
    @BindFields FolderMetadata metadata,
    @BeanProperty2("portalId") int portalId
  );

  /**
   * Writes every shared column, so any field left null on the metadata is stored as NULL. The
   * category stays as it was inserted.
   */
  @SqlUpdate("UPDATE folder_metadata SET " + columnAssignments + " WHERE id=:id AND portal_id=:portal_id")
  void updateFolder(
    @BindFields FolderMetadata metadata,
    @BeanProperty2("portalId") int portalId
  );

  /**
   * Physically removes the row, unlike the deleted_at marker that the read queries check.
   */
  @SqlUpdate("DELETE FROM folder_metadata WHERE id=:id AND portal_id=:portalId")
  void deleteById(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("id") long id
  );

  @ReadFromSlave
  @SqlQuery("SELECT * FROM folder_metadata WHERE portal_id=:portalId AND deleted_at = 0")
  List<FolderMetadata> getAll(
    @Bind("portalId") @BeanProperty2("portalId") int portalId
  );

  /**
   * Includes soft-deleted children. findActiveByParentId is the variant that hides them.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM folder_metadata WHERE portal_id=:portalId AND parent_folder_id=:folderId")
  List<FolderMetadata> findByParentId(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Roots are rows with a NULL parent_folder_id. Soft-deleted roots are included because there is
   * no deleted_at filter.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM folder_metadata WHERE portal_id=:portalId AND parent_folder_id IS NULL")
  List<FolderMetadata> findRootFolders(
    @Bind("portalId") @BeanProperty2("portalId") int portalId
  );

  @ReadFromSlave
  @SqlQuery("SELECT * FROM folder_metadata WHERE portal_id=:portalId AND parent_folder_id=:folderId AND deleted_at = 0")
  List<FolderMetadata> findActiveByParentId(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("folderId") long folderId
  );
}
