/*
 * Finds or creates one RSS-to-Email object per portal and content id, and guards processing with a
 * row lock. getOrCreate looks the object up and, if absent, creates it, recovering from a
 * concurrent insert by looking again. lock checks an optional task queue uid, sets the lock with a
 * conditional update, and returns an AutoCloseable handle whose close calls unlock, so callers can
 * hold the lock in try-with-resources.
 */
package com.hubspot.content.data.rssemail;

import com.google.inject.Inject;
import com.hubspot.content.ConflictException3;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.model.RssToEmail;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.jooq.impl.DSL;

public class RssToEmailRepository extends BaseCosRepository<RssToEmail, RssToEmailDAO> {
  /**
   * Creates the repository.
   *
   * @param dao The DAO used by this repository.
   */
  @Inject
  public RssToEmailRepository(RssToEmailDAO dao) {
    super(dao);
  }

  /**
   * Find an RSS-to-Email object by portal and content ID.
   */
  public Optional<RssToEmail> findByPortalAndContent(int portalId, long contentId) {
    return findFirst(portalId, contentIdCriteria(contentId));
  }

  /**
   * Get the RSS-to-Email object for a piece of content, creating it if necessary.
   */
  public RssToEmail getOrCreate(int portalId, long contentId) {
    Optional<RssToEmail> existing = findByPortalAndContent(portalId, contentId);
    if (existing.isPresent()) {
      return existing.get();
    }

    RssToEmail newModel = new RssToEmail();
    newModel.setPortalId(portalId);
    newModel.setContentId(contentId);

    try {
      // When creation conflicts, the catch re-reads the object another caller created, so both
      // callers end with the same record.
      return onTransitionStart(newModel);
    } catch (ConflictException3 e) {
      // another caller inserted the same object after the lookup above
      existing = findByPortalAndContent(portalId, contentId);
      if (existing.isPresent()) {
        return existing.get();
      }

      throw new IllegalStateException("Hit DuplicateObjectException creating " +
          "RssToEmail but can't find the duplicate");
    }
  }

  public Iterable<RssToEmail> findEnabledExcludingPortals(List<Integer> excludedPortals) {
    if (excludedPortals == null || excludedPortals.isEmpty()) {
      // A one-element placeholder keeps the NOT IN list non-empty so the bound query stays valid.
      excludedPortals = Collections.singletonList(-2);
    }

    return getDao().findEnabledExcludingPortals(excludedPortals);
  }

  public RssToEmailLock lock(RssToEmail rssToEmail) throws RssToEmailLockException, RssToEmailBadTaskUidException {
    return lock(rssToEmail, (String) null);
  }

  public RssToEmailLock lock(
      RssToEmail rssToEmail,
      String requestedTaskQueueUid
  ) throws RssToEmailLockException, RssToEmailBadTaskUidException {
    // a null uid skips the task queue uid check
    if (requestedTaskQueueUid != null
        && !StringUtils.equalsIgnoreCase(rssToEmail.getTaskQueueUid(), requestedTaskQueueUid)) {
      throw new RssToEmailBadTaskUidException(String.format(
          "Task UID %s does not match requested id %s (%d, %d)",
          rssToEmail.getTaskQueueUid(),
          requestedTaskQueueUid,
          rssToEmail.getPortalId(),
          rssToEmail.getId()
      ));
    }

    Long now = Instant.now().toEpochMilli();
    // Anything but one updated row means the object is already locked or does not match the portal
    // and id.
    if (getDao().lockRow(rssToEmail.getPortalId(), rssToEmail.getId(), now) != 1) {
      throw new RssToEmailLockException(String.format(
          "Could not acquire lock on Rss To Email Object - %d, %d",
          rssToEmail.getPortalId(),
          rssToEmail.getId()
      ));
    }

    // The in-memory object mirrors the row only after the update has succeeded.
    rssToEmail.setLocked(true);
    rssToEmail.setLockAcquiredAt(now);
    return new RssToEmailLock(this, rssToEmail);
  }

  public void unlock(RssToEmail rssToEmail) throws RssToEmailUnlockException {
    // Fails when the row was not locked, so closing the same lock twice throws on the second
    // close.
    if (getDao().unlockRow(rssToEmail.getPortalId(), rssToEmail.getId()) != 1) {
      throw new RssToEmailUnlockException(String.format("Could not unlock Rss To Email Object- %d, %d",
          rssToEmail.getPortalId(), rssToEmail.getId()));
    }

    rssToEmail.setLocked(false);
    rssToEmail.setLockAcquiredAt(0L);
  }

  private static ModelQuery contentIdCriteria(long contentId) {
    return ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("content_id"), Long.class).eq(contentId))
        .asQuery();
  }

  /**
   * Handle returned by lock; closing it releases the row through unlock, and its constructor is
   * private so only lock creates one.
   */
  public class RssToEmailLock implements AutoCloseable {
    private final RssToEmailRepository repository;
    private final RssToEmail rssToEmail;

    private RssToEmailLock(RssToEmailRepository repository, RssToEmail rssToEmail) {
      this.repository = repository;
      this.rssToEmail = rssToEmail;
    }

    @Override
    public void close() {
      repository.unlock(rssToEmail);
    }
  }
}
