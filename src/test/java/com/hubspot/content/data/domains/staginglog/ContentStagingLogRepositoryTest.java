/*
 * Stages a page for one domain, publishes it and marks it reverted on the shared data-layer host,
 * then checks that clearing the revert mark takes effect only when the timestamp passed equals the
 * stored one.
 */
package com.hubspot.content.data.domains.staginglog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hubspot.content.DataLayerHost;
import com.hubspot.content.model.Page;

import java.util.Optional;

import org.junit.ClassRule;
import org.junit.Test;

public class ContentStagingLogRepositoryTest {
  private static final int PORTAL_ID = 57;
  private static final String DOMAIN = "www.example.com";
  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void clearRevertedClearsOnlyTheRevertMarkItWasGiven() {
    ContentStagingLogRepository repository = HOST.get(ContentStagingLogRepository.class);
    Page page = new Page();
    page.setId(901L);
    page.setPortalId(PORTAL_ID);
    page.setDomain(DOMAIN);
    repository.stage(PORTAL_ID, page, DOMAIN);
    // The steps run in the order stage, publish, revert because the revert mark is read back from
    // the latest published row.
    repository.markPublished(page, Optional.empty(), Optional.empty(), 1000L);
    repository.markReverted(page, DOMAIN);
    // revertedAt must be non-null here, since revertedAt - 1 below unboxes it.
    Long revertedAt = repository.findLatestPublished(PORTAL_ID, 901L, DOMAIN).getRevertedAt();

    // With a stored mark of 5000, this call passes 4999, and the mark must stay 5000.
    repository.clearReverted(page, DOMAIN, revertedAt - 1);
    assertEquals(revertedAt, repository.findLatestPublished(PORTAL_ID, 901L, DOMAIN).getRevertedAt());

    // Only the exact stored value clears the mark, after which the row reads back null.
    repository.clearReverted(page, DOMAIN, revertedAt);
    assertNull(repository.findLatestPublished(PORTAL_ID, 901L, DOMAIN).getRevertedAt());
  }
}
