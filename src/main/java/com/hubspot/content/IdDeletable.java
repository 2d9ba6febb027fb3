/*
 * Contract for deleting an entity by id. deleteByIdOrFail fails the future with
 * NoSuchElementException when the result is empty.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface IdDeletable<T extends Identifiable>
{
  CompletableFuture<Optional<T>> deleteById(int id);

  default CompletableFuture<T> deleteByIdOrFail(int id) {
    return deleteById(id)
      .thenApply(Validations.requireObjectAt(id));
  }
}
