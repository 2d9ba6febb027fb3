/*
 * Read-only accessors for one page of Long association ids, with portal, type, offset and hasMore.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PagedAssociationResult {
  int getPortalId();

  long getAssociationId();

  AssociationType getAssociationType();

  long getOffset();

  boolean isHasMore();

  List<Long> getAssociations();
}
