/*
 * Lifecycle handler base that asks the content cache API to drop cached entries after model
 * changes, either for one object by portal id and id or for a whole portal, in the resource
 * category the subclass supplies through getResource. The lifecycle callbacks at the bottom cast
 * incoming models to M and forward to the invalidateOn methods, which pick between object-level
 * and portal-level invalidation.
 */
package com.hubspot.content.data;

import com.hubspot.content.CacheInvalidationResource;
import com.hubspot.content.ContentException2;
import com.hubspot.content.ContentCacheApiClient;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.data.content.EmailPythonCacheInvalidationMixin;

import java.util.Optional;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache invalidation runs asynchronously on the executor, so the caller is never blocked. A
 * ContentException2 is logged and dropped. Other exceptions stay inside the discarded Future.
 */
public abstract class PythonCacheInvalidationMixin<M extends PersistentModel<Long>> implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(EmailPythonCacheInvalidationMixin.class);

  private final ContentCacheApiClient contentApiClient;
  private final ExecutorService executorService;

  public PythonCacheInvalidationMixin(ContentCacheApiClient contentApiClient, ExecutorService executorService) {
    this.contentApiClient = contentApiClient;
    this.executorService = executorService;
  }

  public void invalidateOnCreate(M model) {
    invalidatePortal(model.getPortalId());
  }

  public void invalidateOnUpdate(M newModel, M oldModel) {
    // Only the new model is invalidated; a null new model submits nothing.
    invalidateObject(Optional.ofNullable(newModel));
  }

  public void invalidateOnUpdatePair(M before, M after) {
    // Uses the before model; a null before model submits nothing.
    invalidateObject(Optional.ofNullable(before));
  }

  public void invalidateOnDelete(M model) {
    invalidatePortal(model.getPortalId());
  }

  public void invalidateOnRestore(M model) {
    invalidatePortal(model.getPortalId());
  }

  protected abstract CacheInvalidationResource getResource();

  private void invalidateObject(Optional<M> maybeEntity) {
    if (!maybeEntity.isPresent()) {
      return;
    }

    final M entity = maybeEntity.get();

    // getResource is called on the executor thread when the task runs, not at submit time.
    executorService.submit(() -> {
      try {
        contentApiClient.invalidateCache(entity.getPortalId(), getResource(), entity.getId());
      } catch (ContentException2 ex) {
        LOG.error("Failed invalidating cache for {}-{}", entity.getPortalId(), entity.getId(), ex);
      }
    });
  }

  private void invalidatePortal(int portalId) {
    executorService.submit(() -> {
      try {
        contentApiClient.invalidatePortalCache(portalId, getResource());
      } catch (ContentException2 ex) {
        LOG.error("Failed invalidating cache for portal {}", portalId, ex);
      }
    });
  }

  @Override
  public void beforeMove(Model before, Model after) {
    invalidateOnUpdatePair((M) before, (M) after);
  }

  @Override
  public void beforeLink(Model before, Model after) {
    invalidateOnUpdate((M) before, (M) after);
  }

  /**
   * beforeMerge, afterInsert and afterCreate all end in a portal-wide invalidation for the model's
   * portal id; getPortalId is read on the calling thread, so a null model fails here rather than
   * on the executor.
   */
  @Override
  public void beforeMerge(Model before) {
    invalidateOnCreate((M) before);
  }

  @Override
  public void afterInsert(Model entity) {
    invalidateOnRestore((M) entity);
  }

  @Override
  public void afterCreate(Model entity) {
    invalidateOnDelete((M) entity);
  }
}
