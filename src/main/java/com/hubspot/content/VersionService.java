package com.hubspot.content;

import static com.hubspot.content.OptionalConverter.toJavaOptional;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

public class VersionService<I, T extends LifecycleModel<I>, D extends BaseDao<T, I>> {

  /**
   * Version number of the entry built from the master row. restoreVersion treats timestamp -1 as
   * that entry.
   */
  public static final long NO_VERSION = -1L;

  private final VersionRepository<T, I> versionStore;
  private final AbstractModelService<T, I, D> repository;

  @Inject
  public VersionService(
      RepositoryFactory repositoryFactory,
      AbstractModelService<T, I, D> repository) {
    this.repository = repository;
    this.versionStore = repositoryFactory.repositoryFor(repository.getModelClass());
  }

  public List<VersionedResult<T>> getVersions(
      int portalId,
      I id,
      Optional<Long> offset,
      Optional<Long> limit) {

    // Offset defaults to 0 and limit to 25. Slot 0 of the first page holds the master row, so
    // later offsets move back by one: offset 5 reads stored offset 4.
    Long offsetLong = offset.orElse(0L);
    Long offsetRs = offsetLong == 0 ? offsetLong : offsetLong - 1;
    Long limitLong = limit.orElse(25L);

    List<VersionedResult<T>> versions = new ArrayList<>(
        versionStore.listVersions(portalId, repository.getTableName(), id, offsetRs, limitLong));

    if (offsetLong == 0 && addMasterVersion(versions, portalId, id)) {
      /*
        If the requested offset is at the start, we'll try to pull the master version to display
        at the start of the version list along with other (timestamped) versions. This will work
        for entities that track versions in their master tables, while those who do not will use
        initially backed version as the starting point.
       */
      if (versions.size() > limitLong) {
        // A full page of 25 plus the master makes 26, so the last entry is dropped.
        versions.remove(versions.size() - 1);
      }
    }

    return versions;
  }

  public PagedResult<VersionedResult<T>> getVersionsCounted(
      int portalId,
      I id,
      Optional<Long> offset,
      Optional<Long> limit) {

    Long offsetLong = offset.orElse(0L);
    Long offsetRs = offsetLong == 0 ? offsetLong : offsetLong - 1;
    Long limitLong = limit.orElse(25L);

    List<VersionedResult<T>> versions = new ArrayList<>(
        versionStore.listVersions(portalId, repository.getTableName(), id, offsetRs, limitLong));
    // The master counts once on every page, so the total stays the same across pages.
    int totalInHistory = versionStore.countVersions(portalId, repository.getTableName(), id);

    if (offsetLong == 0) {
      /*
        If the requested offset is at the start, we'll try to pull the master version to display
        at the start of the version list along with other (timestamped) versions. This will work
        for entities that track versions in their master tables, while those who do not will use
        initially backed version as the starting point.
       */
      if (addMasterVersion(versions, portalId, id)) {
        totalInHistory++;
        if (versions.size() > limitLong) {
          versions.remove(versions.size() - 1);
        }
      }
    } else {
      if (this.repository.findByIdFromRole(portalId, id, DbRole.MASTER).isPresent()) {
        totalInHistory++;
      }
    }

    // The shifted offset is reported, not the requested one.
    return new PagedResult<>(versions, totalInHistory, limitLong.intValue(), offsetRs.intValue());
  }

  private boolean addMasterVersion(List<VersionedResult<T>> versions, int hubId, I id) {
    Optional<T> master = this.repository.findByIdFromRole(hubId, id, DbRole.MASTER);
    if (master.isPresent()) {
      versions.add(0, toVersion(master.get()));
      return true;
    }
    return false;
  }

  /**
   * Author id -1 when the model has none. Timestamp 0 and NO_VERSION mark this as the master
   * entry.
   */
  private VersionedResult<T> toVersion(T model) {
    VersionAuthor author =
        new VersionAuthor(
            model.getAuthorId() != null ? model.getAuthorId().intValue() : -1,
            model.getAuthorEmail(),
            null,
            null);

    author.setUsername(model.getAuthorUsername());
    author.setFullName(model.getAuthorFullName());

    return new VersionedResult<>(NO_VERSION, model, author, 0L);
  }

  public VersionedResult<T> getVersion(int portalId, I id, Long timestamp) {
    return toJavaOptional(versionStore.findVersion(portalId, repository.getTableName(), id, timestamp))
        .orElseThrow(TableNotFoundException2::new);
  }

  public T getVersionObject(int portalId, I id, Long timestamp) {
    return getVersion(portalId, id, timestamp).getObject();
  }

  /**
   * The current row must exist before anything is written. portalId is forced onto the restored
   * object so the write stays under the requesting portal. afterMerge's result is ignored, and the
   * version object is returned.
   */
  public T restoreVersion(
      int portalId,
      I id,
      Long versionTimestamp) {
    repository.getLifecycleHandler()
        .onSliceKey(portalId, id, versionTimestamp);

    T target = ((Optional<T>) repository.findOptionalById(portalId, id))
            .orElseThrow(TableNotFoundException2::new);
    VersionedResult<T> targetVersion = versionTimestamp == -1 ?
        toVersion(target)
        : getVersion(portalId, id, versionTimestamp);

    targetVersion.getObject().setPortalId(portalId);
    repository
        .getLifecycleHandler()
        .onPatch(target, targetVersion);

    repository.deleteModel(targetVersion.getObject());

    repository.getLifecycleHandler()
        .onSliceKeyWithModel(portalId, id, versionTimestamp, targetVersion.getObject());

    return targetVersion.getObject();
  }
}
