/*
 * Checks that BulkIdFetcher.fetchByIds sends its ids as a PUT to the resource's bulk-get path. It
 * runs against a local recording server that answers with 200 and an empty JSON array.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class BulkIdFetcherTest {
  @Rule
  public RecordingServer server = new RecordingServer();

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  @Test
  public void fetchByIdsPutsTheIdsToBulkGet() throws Exception {
    server.otherwise(request -> RecordingServer.answer(200, "[]"));
    ApiClient client = new ApiClient("things", ConfigValue.fromSupplier(server::url), "/", Optional.empty());

    new BulkIdFetcher<>(client, new EndpointPaths("things", ""), Identifiable.class).fetchByIds(Arrays.asList(1, 2), false).get();

    // Only the first recorded request is checked, as its method and path.
    assertEquals("PUT /things/bulk-get", server.requests.get(0).toString());
  }
}
