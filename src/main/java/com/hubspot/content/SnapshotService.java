/*
 * Wraps a snapshot DAO, turning null single-row results into Optional and assigning ids on insert.
 * Reads pass straight through to the DAO. The DAO chosen at construction decides which snapshot
 * table every call reads and writes.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public class SnapshotService {
  private final UserSnapshotDao snapshotDao;
  private final TicketIdClient idGenerator;
  /**
   * Read on every insert, so a change to the namespace value applies to later inserts.
   */
  private final Value2<String> namespace;

  @Inject
  public SnapshotService(final UserSnapshotDao snapshotDao,
                         final TicketIdClient idGenerator,
                         @Named("hubspot.tickets.buffer.namespace") final Value2<String> namespace)
  {
    this.snapshotDao = snapshotDao;
    this.idGenerator = idGenerator;
    this.namespace = namespace;
  }

  public <I> Optional<RowSnapshot<I>> findSnapshot(Integer portalId, String tableName, I rowId, Long versionId) {
    return Optional.fromNullable(snapshotDao.findSnapshot(portalId, tableName, rowId, versionId));
  }

  public <I> List<RowSnapshot<I>> listSnapshots(final Integer portalId, final String tableName, final I rowId,
                                                final long offset, final long limit) {
    return snapshotDao.listSnapshots(portalId, tableName, rowId, offset, limit);
  }

  public <I> int countSnapshots(final Integer portalId, final String tableName, final I rowId) {
    return snapshotDao.countSnapshots(portalId, tableName, rowId);
  }

  /**
   * Throws NullPointerException on a null row before any ticket id is used up.
   */
  public <I> void insertSnapshot(RowSnapshot<I> row) {
    Preconditions.checkNotNull(row);
    // One ticket serves as both the snapshot id and its transaction id, overwriting any values
    // already on the row.
    final long nextTicketId = idGenerator.getNextTicketId(namespace.get());
    row.setId(nextTicketId);
    row.setTransactionId(nextTicketId);
    snapshotDao.insertSnapshot(row);
  }

  /**
   * Looks up the latest author on record for the object's table and id, giving absent when the row
   * has no snapshots.
   */
  public <I> Optional<AuthorInfo> findAuthor(Integer portalId, Versionable<I> versionable) {
    return Optional.fromNullable(snapshotDao.findLatestAuthor(portalId, versionable.getTableName(), versionable.getId()));
  }
}
