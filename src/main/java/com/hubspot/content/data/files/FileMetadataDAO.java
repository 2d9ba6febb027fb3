/*
 * SQL object interface for the file_metadata table. Every query except the three hubfs-wide scans
 * filters on portal_id. A row counts as active when deleted_at is 0 and as visible when hidden is
 * also 0, and deleted rows carry a non-zero deleted_at, while delete removes a row outright.
 * Insert and update share one column list, so both write the same fields.
 */
package com.hubspot.content.data.files;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.BindFields;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.FileMetadata;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public interface FileMetadataDAO extends Transactional<FileMetadataDAO> {
  String TABLE_NAME = "file_metadata";
  /**
   * Alias of TABLE_NAME; together with LAST_UPDATED_COLUMN it forms the cache key that
   * FileMetadataRepository uses for the last-updated timestamp.
   */
  String TABLE = TABLE_NAME;
  String LAST_UPDATED_COLUMN = "last_updated";
  String UPDATE_COLUMNS = "name=:name, deleted=:deleted, version=:version, containing_folder_id=:containing_folder_id, size=:size, last_used=:last_used, height=:height, "
    + "width=:width, encoding=:encoding, type=:type, extension=:extension, cloud_key=:cloud_key, rs_url=:rs_url, rs_uploaded_at=:rs_uploaded_at, s3_url=:s3_url, "
    + "s3_uploaded_at=:s3_uploaded_at, friendly_url=:friendly_url, alt_key=:alt_key, alt_key_hash=:alt_key_hash, title=:title, synced=:synced, meta=:meta, "
    + "created=:created, updated=:updated, deleted_at=:deleted_at, folder_id=:folder_id, hidden=:hidden, cloud_key_hash=:cloud_key_hash, archived=:archived, "
    + "is_cta_image=:is_cta_image";
  String ORDER_BY_LAST_USED_DESC = "last_used DESC";
  /**
   * The leading space lets this be appended straight after a WHERE condition.
   */
  String ORDER_BY = " ORDER BY " + ORDER_BY_LAST_USED_DESC;

  /**
   * Selects only six columns, so other FileMetadata fields stay unmapped; there is no hidden
   * filter, so hidden active files are included.
   */
  @ReadFromSlave
  @SqlQuery(
    "select id, portal_id, size, name, created, extension from file_metadata where portal_id=:portalId and deleted_at = 0"
  )
  List<FileMetadata> getAllBrief(@BeanProperty2("portalId") @Bind("portalId") int portalId);

  /**
   * Full active rows, hidden ones included, most recently used first.
   */
  @ReadFromSlave
  @SqlQuery(
    "select * from file_metadata where portal_id=:portalId and deleted_at = 0 ORDER BY last_used DESC"
  )
  List<FileMetadata> getAll(@BeanProperty2("portalId") @Bind("portalId") int portalId);

  /**
   * The name is matched without its extension, which is compared as a separate column; a list is
   * returned since several rows may match.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND name=:nameWithoutExtension AND extension=:extension AND folder_id=:folderId AND deleted_at = 0 AND hidden = 0"
  )
  List<FileMetadata> findByNameAndExtensionInFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("nameWithoutExtension") String nameWithoutExtension,
    @Bind("extension") String extension,
    @Bind("folderId") long folderId
  );

  /**
   * Root variant exists because folder_id=:folderId can never match a NULL folder; this one tests
   * folder_id IS NULL instead.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND name=:nameWithoutExtension AND extension=:extension AND folder_id IS NULL AND deleted_at = 0 AND hidden = 0"
  )
  List<FileMetadata> findByNameAndExtensionInRoot(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("nameWithoutExtension") String nameWithoutExtension,
    @Bind("extension") String extension
  );

  /**
   * No deleted_at or hidden filter, so deleted rows are found too.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM file_metadata WHERE portal_id=:portalId and id=:id")
  FileMetadata findById(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("id") Long id
  );

  /**
   * The alt key hash is not matched alone: the extension must match as well.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId and alt_key_hash=:altKeyHash and extension=:extension and deleted_at = 0"
  )
  FileMetadata findByAltKeyHash(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("altKeyHash") String altKeyHash,
    @Bind("extension") String extension
  );

  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId and cloud_key=:cloudKey and deleted_at = 0"
  )
  FileMetadata findByCloudKey(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("cloudKey") String cloudKey
  );

  /**
   * Same lookup as findByCloudKey, but on the stored cloud_key_hash column.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId and cloud_key_hash=:cloudKeyHash and deleted_at = 0"
  )
  FileMetadata findByCloudKeyHash(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("cloudKeyHash") String cloudKeyHash
  );

  /**
   * Filters hidden rows but not deleted_at, so deleted files with the title still appear.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId and title=:title AND hidden = 0"
  )
  List<FileMetadata> findByTitle(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("title") String title
  );

  //- MODIFICATIONS ---------------------------------------------------------------------------------------------------

  // insert
  @SqlUpdate(
    "INSERT INTO file_metadata SET "
      + UPDATE_COLUMNS
      + ", id=:id, portal_id=:portal_id"
  )
  void insert(
    @BindFields FileMetadata fileMetadata,
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  // update
  @SqlUpdate(
    "UPDATE file_metadata SET "
      + UPDATE_COLUMNS
      + " WHERE id=:id AND portal_id=:portal_id"
  )
  void update(
    @BindFields FileMetadata fileMetadata,
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  // delete
  @SqlUpdate(value = "DELETE FROM file_metadata WHERE id=:id AND portal_id=:portalId")
  void delete(
    @Bind("portalId") @BeanProperty2("portalId") int portalId,
    @Bind("id") long id
  );

  /**
   * Sorting by last_used DESC puts the most recently used match first when several active files in
   * the folder share a name.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id=:folderId AND name=:name AND deleted_at = 0"
      + ORDER_BY
  )
  FileMetadata findByFolderIdAndName(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId,
    @Bind("name") String name
  );

  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id=:folderId AND deleted_at = 0"
      + ORDER_BY
  )
  List<FileMetadata> getActiveInFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Every root file, regardless of deleted_at or hidden.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id IS NULL"
  )
  List<FileMetadata> getRootFiles(
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  /**
   * Summary columns only; folder_id is omitted because every row here has it NULL.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT id, name, size, created, extension, s3_url FROM file_metadata WHERE portal_id=:portalId AND deleted_at = 0 AND hidden = 0 AND folder_id IS NULL"
  )
  List<FileMetadata> getRootFileSummaries(
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  /**
   * Folder variant of the summary query, which also selects folder_id.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT id, name, size, created, extension, s3_url, folder_id FROM file_metadata WHERE portal_id=:portalId AND deleted_at = 0 AND hidden = 0 AND folder_id = :folderId"
  )
  List<FileMetadata> getFolderFileSummaries(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id IS NULL AND deleted_at = 0 AND hidden = 0"
  )
  List<FileMetadata> getVisibleRootFiles(
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  /**
   * deleted_at > 0 picks only deleted rows, the reverse of the active filter.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id=:folderId AND deleted_at > 0"
  )
  List<FileMetadata> getDeletedInFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Counts every row in the folder, deleted and hidden included; a folder with no rows gives 0.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT count(*) FROM file_metadata WHERE portal_id=:portalId AND folder_id=:folderId"
  )
  long countInFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND id=:fileId"
      + ORDER_BY
  )
  FileMetadata findFileById(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("fileId") long fileId
  );

  /**
   * max over no rows is NULL, which maps to a null Long, so a portal with no files returns null
   * rather than 0.
   */
  @ReadFromSlave
  @SqlQuery("SELECT max(updated) FROM file_metadata WHERE portal_id=:portalId")
  Long getLastUpdatedTimestamp(
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );

  /**
   * Counts rows that are both active and visible.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT count(*) FROM file_metadata WHERE portal_id=:portalId AND deleted_at = 0 AND hidden = 0"
  )
  long countVisible(@BeanProperty2("portalId") @Bind("portalId") int portalId);

  /**
   * Unlike getActiveInFolder, this also returns deleted rows and applies no ordering.
   */
  @ReadFromSlave
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE portal_id=:portalId AND folder_id=:folderId"
  )
  List<FileMetadata> getAllInFolder(
    @BeanProperty2("portalId") @Bind("portalId") int portalId,
    @Bind("folderId") long folderId
  );

  /**
   * Scans all portals. INSTR is non-zero when meta contains the quoted text "redirects", and LIKE
   * 'hubfs/%' keeps only cloud keys starting with hubfs/.
   */
  @ReadFromSlave
  @WorkerMarker
  @SqlQuery(
    "SELECT * FROM file_metadata WHERE deleted_at = 0 AND hidden = 0 AND INSTR(meta,'\"redirects\"') AND cloud_key LIKE 'hubfs/%'"
  )
  Iterable<FileMetadata> getFilesWithRedirects();

  /**
   * Ordering by portal_id and then cloud_key keeps each portal's hubfs files together and sorted.
   */
  @ReadFromSlave
  @WorkerMarker
  @SqlQuery("SELECT * FROM file_metadata WHERE cloud_key LIKE 'hubfs/%' ORDER BY portal_id, cloud_key")
  Iterable<FileMetadata> getHubfsFiles();

  /**
   * GROUP BY portal_id yields each portal that has at least one hubfs file exactly once.
   */
  @ReadFromSlave
  @WorkerMarker
  @SqlQuery("SELECT portal_id FROM file_metadata WHERE cloud_key LIKE 'hubfs/%' GROUP BY portal_id")
  Iterable<Integer> getPortalIdsWithHubfsFiles();

  @ReadFromSlave
  @SqlQuery("SELECT * FROM file_metadata WHERE portal_id=:portalId AND cloud_key LIKE 'hubfs/%' ORDER BY cloud_key")
  List<FileMetadata> getHubfsFilesForPortal(
    @BeanProperty2("portalId") @Bind("portalId") int portalId
  );
}
