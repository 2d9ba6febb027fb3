/*
 * Seeds three URL mappings straight into the table with precedences 1 to 3. It runs the
 * repository's afterStore on the first one and reads back the precedences of the rows whose
 * deleted_at is 0.
 */
package com.hubspot.content.data.urlmappings;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.hubspot.content.DataLayerHost;
import com.hubspot.content.model.UrlMapping;

import org.junit.ClassRule;
import org.junit.Test;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.util.IntegerMapper;

/**
 * URL-mapping rules run through UrlMappingRepository as a host application starts it, on the
 * test's MariaDB database.
 */
public class UrlMappingCrudMixinTest {
  private static final int PORTAL_ID = 62;
  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void deletingAMappingMovesTheFollowingMappingsUpOnePlace() {
    // The rows go in over a raw handle, which the try closes before the repository reads them.
    try (Handle handle = HOST.database.getDbi().open()) {
      for (int precedence = 1; precedence <= 3; precedence++) {
        // Each row gets id 600 + precedence, so ids 601, 602 and 603 hold precedences 1, 2 and 3.
        // The final query counts only rows whose deleted_at is 0.
        handle.execute("INSERT INTO url_mappings (id, portal_id, name, route_prefix, destination, redirect_style, precedence, "
            + "is_only_after_not_found, is_match_full_url, is_match_query_string, is_pattern, is_regex, is_protocol_agnostic, "
            + "is_trailing_slash_optional, created, updated, deleted_at) VALUES (?, ?, '', ?, '/new', 301, ?, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0)",
            600 + precedence, PORTAL_ID, "/old" + precedence, precedence);
      }
    }
    UrlMappingRepository mappings = HOST.get(UrlMappingRepository.class);
    UrlMapping first = (UrlMapping) mappings.findById(PORTAL_ID, 601L).get();

    // afterStore is the step under test; the mapping is passed in as it was found, with nothing
    // changed.
    mappings.afterStore(first);

    try (Handle handle = HOST.database.getDbi().open()) {
      // Only two rows read back with deleted_at 0, and in id order their precedences are 1 and 2,
      // leaving no gap in the numbering.
      assertEquals(ImmutableList.of(1, 2), handle.createQuery(
          "SELECT precedence FROM url_mappings WHERE portal_id = :portalId AND deleted_at = 0 ORDER BY id")
          .bind("portalId", PORTAL_ID).map(IntegerMapper.FIRST).list());
    }
  }
}
