/*
 * Keeps the stored placement GUIDs in step with a content item by running the repository's sync
 * before a merge and before a link.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Content;

public class ContentIdToPlacementGuidMixin implements LifecycleHandler<Long, Content> {
  private final ContentIdToPlacementGuidRepository repository;

  @Inject
  public ContentIdToPlacementGuidMixin(
      final ContentIdToPlacementGuidRepository contentIdToPlacementGuidRepository
  ) {
    this.repository = contentIdToPlacementGuidRepository;
  }

  @Override
  public void beforeMerge(final Content content) {
    this.repository.syncPlacementGuids(content);
  }

  /**
   * Syncs from the first argument; updatedContent is not read.
   */
  @Override
  public void beforeLink(final Content content, final Content updatedContent) {
    this.repository.syncPlacementGuids(content);
  }
}
