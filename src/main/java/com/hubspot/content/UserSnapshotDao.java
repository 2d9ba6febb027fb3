/*
 * Defines JDBI SQL-object queries against the row_snapshots_user table, with every query filtered
 * by row id, table name and portal id. A RowMapperFactory builds RowSnapshot results.
 * BufferSnapshotDao extends this interface and overrides each query to use the buffer table
 * instead.
 */
package com.hubspot.content;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
@BlogQueries
public interface UserSnapshotDao {

  /**
   * Orders by created descending and pages with "LIMIT offset, count"; for example, offset 0 with
   * limit 5 returns the five newest snapshots.
   */
  @SqlQuery("SELECT * FROM row_snapshots_user WHERE row_id = :pk AND table_name = :tableName " +
      "AND portal_id = :portalId ORDER BY created DESC LIMIT :offset, :limit")
  <I> List<RowSnapshot<I>> listSnapshots(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                         @Bind("tableName") String tableName,
                                         @Bind("pk") I rowId,
                                         @Bind("offset") long offset,
                                         @Bind("limit") long limit);

  /**
   * Counts all snapshots for the row regardless of paging, so it pairs with listSnapshots to work
   * out total pages.
   */
  @SqlQuery("SELECT COUNT(*) FROM row_snapshots_user WHERE row_id = :pk AND table_name = :tableName " +
      "AND portal_id = :portalId")
  <I> int countSnapshots(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                         @Bind("tableName") String tableName,
                         @Bind("pk") I rowId);

  /**
   * Matches on the snapshot id together with the row, table and portal, so a valid id used with
   * the wrong row gives no result.
   */
  @SqlQuery("SELECT * FROM row_snapshots_user WHERE row_id = :pk AND table_name = :tableName AND portal_id = :portalId " +
          "AND id = :versionId")
  <I> RowSnapshot<I> findSnapshot(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                  @Bind("tableName") String tableName,
                                  @Bind("pk") I rowId,
                                  @Bind("versionId") Long versionId);

  @SqlUpdate("INSERT INTO row_snapshots_user (id, portal_id, row_id, row_data, transaction_id, created, table_name, " +
      "username, author, authored_at) " +
      "VALUES(:id, :portal_id, :row_id, :row_data, :transaction_id, :created, :table_name, :username, :author, :authored_at)")
  <I> long insertSnapshot(@BindSnapshot RowSnapshot<I> row);

  /**
   * Selects only author and authored_at from the newest snapshot, mapped into an AuthorInfo.
   */
  @SqlQuery("SELECT author, authored_at FROM row_snapshots_user " +
            "WHERE row_id = :rowId AND portal_id = :portalId AND table_name = :tableName ORDER BY created DESC LIMIT 1")
  <I> AuthorInfo findLatestAuthor(@BeanProperty2("portalId") @Bind("portalId") int portalId,
          @Bind("tableName") String tableName, @Bind("rowId") I rowId);

}
