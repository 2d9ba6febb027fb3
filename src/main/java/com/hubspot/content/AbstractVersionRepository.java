/*
 * Declares the contract for a versioned-object store keyed by portal, table name and row id. It
 * covers saving a snapshot, paging and counting versions, looking up one version either with its
 * author details or as the bare object, and converting objects to and from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;

import java.util.List;

public abstract class AbstractVersionRepository<T extends Versionable<I>, I> {

  @Deprecated
  abstract void saveVersion(final T versionable);
  
  /**
   * Records the given object as a new version, tagging it with the given username.
   */
  abstract void saveVersionAs(final T versionable, final String username);

  abstract List<VersionedResult<T>> listVersions(Integer portalId, String tableName, I rowId, long offset, long limit);

  abstract int countVersions(Integer portalId, String tableName, I rowId);

  abstract Optional<VersionedResult<T>> findVersion(Integer portalId, String tableName, I rowId, Long versionId);
  
  abstract Optional<T> findVersionObject(Integer portalId, String tableName, I rowId, Long versionId);

  /**
   * Rebuilds an object from a stored JSON snapshot, giving absent when it cannot be read.
   */
  abstract Optional<T> deserialize(JsonNode rowData);

  abstract JsonNode serialize(T versionable);
}
