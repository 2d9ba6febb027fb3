package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.Optional;

import org.immutables.value.Value;

/**
 *  Result of creating an ad: either the created entity or the error entity.
 */
@Value.Immutable
@ImmutableStyle
public abstract class AdCreationResult<T extends AdVariant> {

  public abstract Optional<T> getEntity();

  public abstract Optional<TextAdPolicyErrorEntity> getError();

  /**
   * With no entity, the error is cast to ErrorEntity and thrown. If neither is set,
   * getError().get() throws NoSuchElementException.
   */
  public T getEntityOrThrow() {
      return getEntity().orElseThrow(() -> ErrorResponses.entityErrorBuilder()
          .withError((ErrorEntity) getError().get())
          .build()
      );
  }
}
