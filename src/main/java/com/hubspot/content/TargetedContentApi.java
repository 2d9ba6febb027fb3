package com.hubspot.content;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * In TargetedContentClient, the Optional lookups return empty on a 404 and throw IOException on
 * any other failure.
 */
public interface TargetedContentApi {
  Optional<TargetedDefinition2> getDefinition(int portalId, long id) throws IOException;
  Optional<TargetedCriterion> getCriteria(int portalId, long id) throws IOException;
  /**
   * Failures here surface as TargetedContentException instead of IOException.
   */
  Optional<TargetedDefinition2> cloneDefinition(int portalId, long id, TargetingCriteria criteria)
      throws TargetedContentException;
  Optional<TargetedCriterion> updateCriteria(int portalId, long id, String criteria) throws IOException;

  /**
   * The raw response is returned, and a non-success status does not throw, so callers must check
   * the status themselves.
   */
  HttpResponse2 deleteCriteria(int portalId, long id) throws IOException;

  HttpResponse2 deleteDefinition(int portalId, long id) throws IOException;

  /**
   * Publishes a change event for a definition.
   *
   * @param definitionId id of the definition
   * @param portalId
   *
   * @return {@link CompletableFuture<Void>} of acknowledgment of publication.
   */
  CompletableFuture<Void> publishDefinitionChange(long definitionId, int portalId);

  /**
   * Publishes change events for the given definitions.
   *
   * @param definitionIds list of ids of the definitions
   * @param portalId
   *
   * @return {@link CompletableFuture<Void>} of acknowledgment of publications.
   */
  CompletableFuture<Void> publishDefinitionChanges(List<Long> definitionIds, int portalId);

  Optional<TargetedDefinition2> createCombinedDefinition(int portalId, String definition) throws IOException;

  HttpResponse2 restoreDefinition(int portalId, long definitionId) throws IOException;

  HttpResponse2 restoreCriteria(int portalId, long criteriaId) throws IOException;
}
