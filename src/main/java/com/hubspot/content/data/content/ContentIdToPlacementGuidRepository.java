/*
 * Reconciles the placement GUIDs stored for a content item with those the item currently carries,
 * writing only the differences through the DAO.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.Sets;
import com.hubspot.content.model.Content;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class ContentIdToPlacementGuidRepository {
  private final ContentIdToPlacementGuidDao dao;

  @Inject
  public ContentIdToPlacementGuidRepository(final ContentIdToPlacementGuidDao dao) {
    this.dao = dao;
  }

  public List<String> getPlacementGuids(final int portalId, final long contentId) {
    return this.dao.findPlacementGuids(portalId, contentId);
  }

  /**
   * For example, content carrying {a, b, null} with {b, c} stored: null is dropped, a is upserted,
   * c is deleted and b is left untouched.
   */
  public void syncPlacementGuids(final Content content) {
    Set<String> placementGuids = new HashSet<>(content.getPlacementGuids());
    placementGuids.remove(null); // Cannot save null to db
    Set<String> cachedPlacementGuids = new HashSet<>(getPlacementGuids(content.getPortalId(), content.getId()));

    if (placementGuids.isEmpty() && cachedPlacementGuids.isEmpty()) {
      // No work needed
      return;
    }

    // An item with no GUIDs clears every stored row in one statement instead of listing them.
    if (placementGuids.isEmpty()) {
      // At this point we know that the cached guids will not be empty
      this.dao.deleteAllPlacementGuids(content.getPortalId(), content.getId());
      return;
    }

    // Add the new guids and remove the stale ones
    final Sets.SetView<String> addPlacementGuids = Sets.difference(placementGuids, cachedPlacementGuids);
    if (!addPlacementGuids.isEmpty()) {
      this.dao.upsertPlacementGuids(content.getPortalId(), content.getId(), addPlacementGuids);
    }

    final Sets.SetView<String> deletePlacementGuids = Sets.difference(cachedPlacementGuids, placementGuids);
    if (!deletePlacementGuids.isEmpty()) {
      this.dao.deletePlacementGuids(content.getPortalId(), content.getId(), deletePlacementGuids);
    }
  }
}
