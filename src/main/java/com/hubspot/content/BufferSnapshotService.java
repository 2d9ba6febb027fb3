/*
 * Applies SnapshotService's logic to the buffer snapshot table, taking its ids from the same named
 * ticket namespace.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class BufferSnapshotService extends SnapshotService {

  @Inject
  public BufferSnapshotService(final BufferSnapshotDao bufferSnapshotDao,
                               final TicketIdClient idGenerator,
                               @Named("hubspot.tickets.buffer.namespace") final Value2<String> namespace)
  {
    super(bufferSnapshotDao, idGenerator, namespace);
  }

  /**
   * Always absent, so when saving a buffered object with a blank author, resolveAuthor in
   * VersionRepository falls through to "unknownuser".
   */
  @Override
  public <I> Optional<AuthorInfo> findAuthor(Integer portalId, Versionable<I> versionable) {
    return Optional.absent();
  }
}
