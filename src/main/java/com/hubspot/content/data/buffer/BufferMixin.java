/*
 * Lifecycle handler that keeps a model's stored buffer in step with model events. On link and
 * transition events it loads the first model's buffer from master, applies the diff between the
 * two models to it and writes it back. On insert and slice-key events it deletes the buffer for
 * the model's portal, id and table. Mirroring returns early when no buffer exists, so it never
 * creates one.
 */
package com.hubspot.content.data.buffer;

import com.google.common.base.Throwables;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.DbRole;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BufferedModel;

import java.util.Optional;

import javax.inject.Inject;

/**
 * Lifecycle handler that mirrors model changes into an existing buffer and deletes buffers on removal.
 */
public class BufferMixin<M extends BufferedModel & PersistentModel<Long>> implements LifecycleHandler {

  private final BufferRepository bufferRepository;

  @Inject
  public BufferMixin(BufferRepository bufferRepository) {
    this.bufferRepository = bufferRepository;
  }

  public void mirrorUpdate(M masterNode, M slaveNode) {
    mirrorInto(masterNode, slaveNode);
  }

  public void mirrorCreate(M masterNode, M slaveNode) {
    mirrorInto(masterNode, slaveNode);
  }

  /**
   * Reads the buffer from the master role so the diff lands on the latest stored state; any
   * exception, checked or not, is rethrown unchecked through Throwables.propagate.
   */
  private void mirrorInto(M masterNode, M slaveNode) {
    try {
      Optional<? extends AbstractModelBuffer<M>> clayBuffer = bufferRepository.findBuffer(masterNode, DbRole.MASTER);

      if (!clayBuffer.isPresent()) {
        return;
      }

      AbstractModelBuffer buffer = clayBuffer.get();

      buffer.applyDiff(slaveNode, masterNode);

      bufferRepository.updateBuffer(buffer);

    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  public void deleteByKey(int portalId, Long pk, Long sort, M old) {
    bufferRepository.deleteBuffer(portalId, pk, old.getTableName());
  }

  public void deleteModel(M old) {

    bufferRepository.deleteBuffer(old.getPortalId(), old.getId(), old.getTableName());
  }

  @Override
  public void onSliceKeyWithModel(int portalId, Object sliceKey, Long sortKey, Model model) {
    // The slice key is cast to Long and used as the model pk, so a key of any other type fails
    // with a ClassCastException.
    deleteByKey(portalId, (Long) sliceKey, sortKey, (M) model);
  }

  @Override
  public void afterLink(Model slaveNode, Model masterNode) {
    mirrorUpdate((M) slaveNode, (M) masterNode);
  }

  @Override
  public void afterTransition(Model past, Model future) {
    mirrorCreate((M) past, (M) future);
  }

  @Override
  public void afterInsert(Model model) {
    deleteModel((M) model);
  }
}
