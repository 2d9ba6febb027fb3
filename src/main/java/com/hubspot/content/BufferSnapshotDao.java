/*
 * Runs the same snapshot queries as UserSnapshotDao, overriding each one to point at the
 * row_snapshots_buffer table. Rows are filtered by row id, table name and portal id. Through
 * RepositoryFactory, BufferSnapshotService drives this DAO for BufferedVersionable types, so their
 * history stays apart from user snapshots.
 */
package com.hubspot.content;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
@BlogQueries
public interface BufferSnapshotDao extends UserSnapshotDao {

  /**
   * Returns newest first; "LIMIT :offset, :limit" puts the offset first, so offset 20 with limit
   * 10 yields the 21st to 30th newest snapshots.
   */
  @Override
  @SqlQuery("SELECT * FROM row_snapshots_buffer WHERE row_id = :pk AND table_name = :tableName " +
          "AND portal_id = :portalId ORDER BY created DESC LIMIT :offset, :limit")
  <I> List<RowSnapshot<I>> listSnapshots(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                         @Bind("tableName") String tableName,
                                         @Bind("pk") I rowId,
                                         @Bind("offset") long offset,
                                         @Bind("limit") long limit);
  /**
   * Counts every snapshot of the row, ignoring paging, so callers can work out the number of
   * pages.
   */
  @Override
  @SqlQuery("SELECT COUNT(*) FROM row_snapshots_buffer WHERE row_id = :pk AND table_name = :tableName " +
          "AND portal_id = :portalId")
  <I> int countSnapshots(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                         @Bind("tableName") String tableName,
                         @Bind("pk") I rowId);

  /**
   * The row, table and portal filters also apply here, so a version id from another row or portal
   * finds nothing.
   */
  @Override
  @SqlQuery("SELECT * FROM row_snapshots_buffer WHERE row_id = :pk AND table_name = :tableName AND portal_id = :portalId " +
          "AND id = :versionId")
  <I> RowSnapshot<I> findSnapshot(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                  @Bind("tableName") String tableName,
                                  @Bind("pk") I rowId,
                                  @Bind("versionId") Long versionId);

  /**
   * The id and transaction_id columns come from the caller; SnapshotService fills both before
   * calling this.
   */
  @Override
  @SqlUpdate("INSERT INTO row_snapshots_buffer (id, portal_id, row_id, row_data, transaction_id, created, table_name, " +
          "username, author, authored_at) " +
          "VALUES(:id, :portal_id, :row_id, :row_data, :transaction_id, :created, :table_name, :username, :author, :authored_at)")
  <I> long insertSnapshot(@BindSnapshot RowSnapshot<I> row);

  /**
   * Takes the author of the most recently created snapshot; SnapshotService wraps the result with
   * fromNullable, so an empty result becomes absent.
   */
  @Override
  @SqlQuery("SELECT author, authored_at FROM row_snapshots_buffer " +
          "WHERE row_id = :rowId AND portal_id = :portalId AND table_name = :tableName ORDER BY created DESC LIMIT 1")
  <I> AuthorInfo findLatestAuthor(@BeanProperty2("portalId") @Bind("portalId") int portalId,
          @Bind("tableName") String tableName, @Bind("rowId") I rowId);

}
