/*
 * Works out when a buffered content model was last updated, and by which user and editor session,
 * and keeps the result in the request's stash. computeUpdateInfo compares the latest buffer, the
 * model at hand and the deployed copy. It then takes the data either from the model side or from
 * the buffer applied over a model. trackUpdateInfo stores the result through
 * ContentUpdateInfoProvider, or clears the stash if a value is already there.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.Buffer;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.HasEditingSessionInfo;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentUpdateInfoService<
    M extends PersistentModel<Long> & HasEditingSessionInfo & BufferedModel,
    MB extends AbstractModelBuffer<M>,
    R extends BaseCosRepository<M, D>,
    D extends BaseDao<M, Long>> {

  private static final Logger LOG = LoggerFactory.getLogger(ContentUpdateInfoService.class);
  private final Class<MB> modelBufferClass;
  private final BufferDAO bufferDAO;
  private final BufferRepository bufferRepository;
  private final ContentUpdateInfoProvider contentUpdateInfoProvider;
  private final Provider<R> repositoryProvider;

  @Inject
  public ContentUpdateInfoService(
      TypeLiteral<MB> modelBufferClass,
      Provider<R> repository,
      BufferDAO bufferDAO,
      BufferRepository bufferRepository,
      ContentUpdateInfoProvider contentUpdateInfoProvider) {
    this.repositoryProvider = repository;
    this.bufferDAO = bufferDAO;
    this.bufferRepository = bufferRepository;
    this.contentUpdateInfoProvider = contentUpdateInfoProvider;
    // Erasure hides MB at runtime, so the raw class is taken from the injected TypeLiteral and
    // used when reading buffers.
    this.modelBufferClass = (Class<MB>) modelBufferClass.getRawType();
  }

  public void trackUpdateInfo(M model, boolean isSwap) {
    Optional<ContentUpdateInfo> latestUpdate = computeUpdateInfo(model, isSwap);
    if (latestUpdate.isPresent()) {
      // A second tracked update in the same request clears the stored value, so neither update's
      // info is reported. A third then finds the stash empty and stores again. The source string
      // is the class's toString.
      if (contentUpdateInfoProvider.getSourcedValue().isPresent()) {
        LOG.info("Unable to track updated info when multiple updates occur during the same request.");
        contentUpdateInfoProvider.clearValue();
      } else {
        contentUpdateInfoProvider.storeUpdateInfo(latestUpdate.get(), ContentUpdateInfoService.class.toString());
      }
    }
  }

  /*
  * This method calculates the most recent updates to be saved to the request
  * */
  public Optional<ContentUpdateInfo> computeUpdateInfo(M model, boolean isSwap) {

    Buffer buffer = bufferDAO.findBufferFromMaster(model.getPortalId(), model.getId(), model.getTableName());
    Optional<M> deployedModel = repositoryProvider.get().findOptionalById(model.getPortalId(), model.getId());
    // The model side is used when there is no buffer. It is also used when the buffer is older
    // than the model and either this is not a swap, nothing is deployed, or both buffer and model
    // are older than the deployed copy. For example, a swap with buffer 100, model 200 and
    // deployed 300 takes this branch and reports 300.
    if (buffer == null ||
        (buffer.getUpdated() < model.getUpdated() &&
            (!isSwap ||
                !deployedModel.isPresent() ||
                (buffer.getUpdated() < deployedModel.get().getUpdated() && model.getUpdated() < deployedModel.get().getUpdated())))) {

      if (deployedModel.isPresent()) {
        return Optional.of(createUpdateInfo(
            Math.max(model.getUpdated(), deployedModel.get().getUpdated()),
            deployedModel.get().getAuthorUsername(),
            deployedModel.get().getLastEditSessionId(),
            deployedModel.get().getLastEditUpdateId()));
      } else {
        return Optional.of(createUpdateInfo(
            model.getUpdated(),
            model.getAuthorUsername(),
            model.getLastEditSessionId(),
            model.getLastEditUpdateId()));
      }
    }

    // applyBufferTo edits editedModel, which is a copy of the passed model when nothing is deployed.
    MB deployedBuffer = bufferRepository.readModel(model.getId(), buffer, modelBufferClass);
    // When a deployed model exists, that instance is edited in place.
    M editedModel = deployedModel.orElseGet(model::copy);
    deployedBuffer.applyBufferTo(editedModel);

    // A swap reports the later of the buffer and model times; for example, buffer 100, model 200
    // and deployed 150 gives 200. A link reports the buffer time. The username here always comes
    // from the buffer's updater.
    return Optional.of(createUpdateInfo(
        isSwap ? Math.max(buffer.getUpdated(), model.getUpdated()) : buffer.getUpdated(),
        buffer.getUpdateUserName(),
        editedModel.getLastEditSessionId(),
        editedModel.getLastEditUpdateId()));
  }

  private static ContentUpdateInfo createUpdateInfo(long updated, String username, Long sessionId, Long updateId) {
    return new ContentUpdateInfo(updated, Optional.ofNullable(username), Optional.ofNullable(sessionId), Optional.ofNullable(updateId));
  }
}
