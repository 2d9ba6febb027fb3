package com.hubspot.content;

import com.google.inject.Inject;

/**
 * Factory class that knows how to create a {@link VersionRepository}.
 * {@link BufferedVersionable} types get a repository backed by the buffer snapshots.
 */
public class RepositoryFactory {

  private final SnapshotService snapshotService;
  private final BufferSnapshotService bufferService;
  private final UserService userService;

  @Inject
  public RepositoryFactory(SnapshotService snapshotService,
    UserService userService,
    BufferSnapshotService bufferService) {

    this.snapshotService = snapshotService;
    this.userService = userService;
    this.bufferService = bufferService;
  }

  /**
   * Types implementing BufferedVersionable use the buffer snapshot service; all other types use
   * the user snapshot service. Every call builds a new repository.
   */
  public <T extends Versionable<I>, I> VersionRepository<T, I> repositoryFor(final Class<T> type) {
    if (BufferedVersionable.class.isAssignableFrom(type)) {
      return new VersionRepository<>(bufferService, userService, type);
    }
    return new VersionRepository<>(snapshotService, userService, type);
  }

}
