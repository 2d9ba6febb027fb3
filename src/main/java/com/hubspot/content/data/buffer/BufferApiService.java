package com.hubspot.content.data.buffer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;
import com.google.inject.Provider;
import com.hubspot.content.Json;
import com.hubspot.content.TableNotFoundException2;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.GuavaCollectors;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.AbstractModelService;
import com.hubspot.content.DbRole;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.utils.PyishDateUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.inject.Inject;

/**
 * Manages a database-backed buffer for a model service.
 */
public class BufferApiService<M extends BufferedModel & PersistentModel<Long>,
            B extends AbstractModelBuffer<M>,
            R extends AbstractModelService<M, Long, D>,
            D extends BaseDao<M, Long>> {

  private final BufferRepository bufferRepository;
  private final Provider<R> repositoryProvider;

  @Inject
  public BufferApiService(BufferRepository bufferRepository, Provider<R> modelServiceProvider) {
    this.bufferRepository = bufferRepository;
    this.repositoryProvider = modelServiceProvider;
  }

  /**
   * Retrieve the latest model from the database and replay pending buffer operations onto it.
   *
   * @param portalId The portal id to fetch.
   * @param pk       The pk of the model to refetch.
   * @return A buffer-replayed copy of the model incarnate of the pk.
   */
  public M fetchFromMaster(int portalId, Long pk) {
    // The buffer lookup below keys on a model's portal, id and table name, so a model read by id
    // is enough to find the master buffer row.
    M pristine = repositoryProvider.get().getModelById(portalId, pk);
    B clayBuffer = bufferRepository.<B, M>findBuffer(repositoryProvider.get().getModelById(portalId, pk), DbRole.MASTER).orElse(null);
    // Throws through getOptionalOrNotFound with "Unable to get model." when master has no row for
    // the pk.
    M realModel = Preconditions2.getOptionalOrNotFound(repositoryProvider.get().findFrom(pristine, Boolean.FALSE, DbRole.MASTER), "Unable to get model.");

    // Without a buffer the master row is returned unchanged; with one, the buffered edits are
    // replayed onto it in place.
    if (clayBuffer != null) {
      clayBuffer.applyBufferTo(realModel);
      return realModel;
    }

    return realModel;
  }

  public List<B> getBuffersByIds(int portalId, List<M> models, String tableName){
    // Keyed by id so each buffer found can be linked back to the model instance it belongs to.
    Map<Long, M> modelIds = models.stream().collect(GuavaCollectors.toImmutableMap(M::getId, Function.identity()));
    return bufferRepository.findBuffersForModels(portalId, modelIds, tableName);
  }

  /**
   * Load a buffer and see if its timestamp differs from the source's.
   * Returns false if no buffer exists.
   */
  public boolean isOutdated(M source) {
    // Read from the slave, so a buffer written moments ago may not be seen yet and this returns
    // false.
    B buffer = bufferRepository.<B, M>findSlaveBuffer(repositoryProvider.get().getModelById(source.getPortalId(), source.getId())).orElse(null);
    if (buffer == null) {
      return false;
    }

    // Compared in epoch milliseconds; a model without an updated value falls back to 0.
    long bufferTime = PyishDateUtil.toPyishDate(buffer.getUpdated()).getTime();
    long objectTime = Truthiness.truthyOr(source.getUpdated(), 0L);

    // Any difference counts as outdated, whether the buffer is older or newer than the model.
    return bufferTime != objectTime;
  }

  public boolean isOutdatedById(int portalId, Long pk) {
    B buffer = bufferRepository.<B, M>findSlaveBuffer(repositoryProvider.get().getModelById(portalId, pk)).orElse(null);
    if (buffer == null) {
      return false;
    }

    // Unlike the buffer, the model is read from master; a missing model also yields false.
    M source = repositoryProvider.get().findByIdFromRole(portalId, pk, DbRole.MASTER).orElse(null);
    if (source == null) {
      return false;
    }

    long bufferTime = PyishDateUtil.toPyishDate(buffer.getUpdated()).getTime();
    long objectTime = Truthiness.truthyOr(source.getUpdated(), 0L);

    return bufferTime != objectTime;
  }

  /**
   * Reload the model with its buffer applied and pass it through the service's afterMerge.
   *
   * @param portalId The portal id for the model.
   * @param pk       The pk for the model.
   * @return A reloaded copy of the model with the latest data.
   */
  public M reloadModel(int portalId, Long pk) {
    M reloadedModel = fetchFromMaster(portalId, pk);
    // get() throws if afterMerge yields no model.
    return repositoryProvider.get().deleteModel(reloadedModel).get();
  }


  /**
   * Patch the master version of the model with new data and remove its buffer.
   * The updates are NOT buffered.
   *
   * @param portalId  The portal id of the 'old' object.
   * @param pk        The pk id of the 'old' object.
   * @param newValues The updated fields of the patched model.
   * @return The patched instance of the model.
   */
  public M patchMaster(int portalId, Long pk, ObjectNode newValues) {
    M model = repositoryProvider.get().findByIdFromRole(portalId, pk, DbRole.MASTER).orElseThrow(TableNotFoundException2::new);
    model.updateFrom(newValues);
    repositoryProvider.get().deleteModel(model);

    // Removing the buffer keeps fetchFromMaster from replaying older buffered edits over the
    // patched values.
    removeBuffer(portalId, pk);

    return model;
  }

  /**
   * Update the model's buffer with new data without running the hard-update lifecycle handlers.
   *
   * @param portalId The portal id to fetch.
   * @param pk       The pk id of the model to fetch.
   * @param newValue The new values to patch the incarnate object with.
   * @return The model with the update and its buffer applied.
   */
  public M updateRaw(int portalId, Long pk, ObjectNode newValue) {
    return applyUpdate(portalId, pk, newValue, BufferUpdateType.RAW);
  }

  /**
   * Update the model's buffer with the values of a new model instance, running the full lifecycle handlers.
   *
   * @param portalId The portal id to fetch.
   * @param pk       The pk id of the model to fetch.
   * @param newValue The new model instance to replace the original with.
   * @return The model with the update and its buffer applied.
   */
  public M replaceWith(int portalId, Long pk, M newValue) {
    // The whole model is serialized, so every field it writes out is treated as updated, not only
    // the changed ones.
    ObjectNode newValueNode = Json.mapper.valueToTree(newValue);

    return updateHard(portalId, pk, newValueNode);
  }

  /**
   * Update the model's buffer with new data, running the full lifecycle handlers.
   *
   * @param portalId The portal id to fetch.
   * @param pk       The pk id of the model to fetch.
   * @param newValue The new values to patch the incarnate object with.
   * @return The model with the update and its buffer applied.
   */
  public M updateHard(int portalId, Long pk, ObjectNode newValue) {
    return applyUpdate(portalId, pk, newValue, BufferUpdateType.HARD);
  }


  /**
   * Apply new data to the model and save it to its buffer.
   * In hard mode the full set of lifecycle handlers is run.
   *
   * @param portalId   The portal id to fetch.
   * @param pk         The pk id of the model to fetch.
   * @param newValue   The new values to patch the incarnate object with.
   * @param updateType Apply the update with full lifecycle handlers, or quietly.
   * @return The model with the update and its buffer applied.
   */
  public M applyUpdate(int portalId, Long pk, ObjectNode newValue, BufferUpdateType updateType) {
    /* Retrieve the current model from master */
    M original = repositoryProvider.get().findByIdFromRole(portalId, pk, DbRole.MASTER).orElseThrow(TableNotFoundException2::new);

    // Read from master so the latest scratch edits are included; whether it exists also decides
    // update versus insert below.
    B previousBuffer = bufferRepository.<B, M>findBuffer(original, DbRole.MASTER).orElse(null);

    /* The buffer includes any scratch edits, so first get the buffer's state and then replay a buffer onto it */
    if (previousBuffer != null) {
      previousBuffer.applyBufferTo(original);
    }

    // An empty patch returns the buffered state without saving, touching the timestamp or running
    // any handler.
    if (newValue.size() == 0) {
      return original;
    }

    // After the buffer replay below, this copy holds the pre-update state and is passed to
    // handlers as the other side of each hook.
    M slaveCopy = repositoryProvider.get().getModelById(portalId, pk);

    /* Replay the model's buffer onto the slave copy */
    original.<B>toBuffer().applyBufferTo(slaveCopy);

    /* Apply the update */
    long precedingUpdateAt = Optional.ofNullable(original.getUpdated()).orElse(System.currentTimeMillis());

    B nextBuffer;
    try {
      // applyJson runs before updateFrom, so the handler sees the model still holding its
      // pre-update values.
      repositoryProvider.get().getLifecycleHandler().applyJson(original, newValue);
      original.updateFrom(newValue);

      /* Forcibly update the model's timestamp to now */
      original.setUpdated(System.currentTimeMillis());

      // Hard handlers run after the new timestamp is set and before the buffer is saved; the
      // post-save ones run further down.
      if (updateType == BufferUpdateType.HARD) {
        repositoryProvider.get().getLifecycleHandler().beforeAssign(original, slaveCopy);
        repositoryProvider.get().getLifecycleHandler().beforeReplace(original, slaveCopy);
        repositoryProvider.get().getLifecycleHandler().afterMerge(original);

        repositoryProvider.get().getLifecycleHandler().afterAssign(original, slaveCopy);
        repositoryProvider.get().getLifecycleHandler().afterReplace(original, slaveCopy);
        repositoryProvider.get().getLifecycleHandler().beforeClear(original);
        repositoryProvider.get().getLifecycleHandler().afterClear(original);
        repositoryProvider.get().getLifecycleHandler().beforeSwap(original, slaveCopy);
        repositoryProvider.get().getLifecycleHandler().beforeCopy(original, slaveCopy);
      }

      //Save the buffer
      if (previousBuffer != null) {
        nextBuffer = (B) original.toBuffer();
        // Zero affected rows means the buffer row disappeared after it was read, which is reported
        // as not found.
        if (bufferRepository.updateBuffer(nextBuffer) < 1) {
          throw new TableNotFoundException2();
        }
      } else {
        // No buffer yet, so a new row is inserted; createBuffer stamps its own updated time.
        nextBuffer = bufferRepository.createBuffer(original);
      }
    } catch (IOException e) {
      // Only an IOException restores the earlier timestamp; other exceptions leave the new one on
      // the model. A model with no prior timestamp gets the time captured before the update.
      original.setUpdated(precedingUpdateAt);

      // Wraps the checked IOException in an unchecked exception.
      throw Throwables.propagate(e);
    }

    // Replays the saved buffer so the returned model matches what was stored.
    nextBuffer.applyBufferTo(original);

    // HARD runs the post-save handlers; RAW runs only beforeMove.
    if (updateType == BufferUpdateType.HARD) {
      repositoryProvider.get().getLifecycleHandler().afterBufferSave(original);
      repositoryProvider.get().getLifecycleHandler().afterCopy(original, slaveCopy);
      repositoryProvider.get().getLifecycleHandler().afterSwap(original, slaveCopy);
    } else {
      repositoryProvider.get().getLifecycleHandler().beforeMove(original, slaveCopy);
    }

    return original;
  }


  /**
   * Fetch the buffered model and run the lifecycle handler's transition hook on it.
   *
   * @param portalId The portal id to fetch.
   * @param pk       The pk id of the model to fetch.
   */
  public void runDeleteHooks(int portalId, Long pk) {
    // Read with the buffer replayed, so the hook sees unsaved scratch edits as well.
    M tickTock = fetchFromMaster(portalId, pk);
    repositoryProvider.get().getLifecycleHandler().onTransitionStart(tickTock);
  }

  /**
   * Removes a buffer without executing any lifecycle handlers
   *
   * @param portalId The portal id of the model.
   * @param pk       The pk id of the model whose buffer is deleted.
   * @return The model as read from the master database, or null if it does not exist.
   */
  public M removeBuffer(int portalId, Long pk) {
    // The table name comes from the service, not the model. No handlers run, and the model is
    // returned, or null if master has no row.
    bufferRepository.deleteBuffer(portalId, pk, repositoryProvider.get().getTableName());
    return repositoryProvider.get().findByIdFromRole(portalId, pk, DbRole.MASTER).orElse(null);
  }
}
