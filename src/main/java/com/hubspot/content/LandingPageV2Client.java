/*
 * v2 client for landing pages using the PythonClient mapper, with a hard delete that POSTs to the
 * item's delete-hard path.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.Content;

import javax.inject.Inject;
import javax.inject.Named;

public class LandingPageV2Client extends CrudApiClient {
  @Inject
  public LandingPageV2Client(@PythonClient ObjectMapper mapper,
                                @PythonClient HttpClient2 httpClient,
                                @Named("content.api.v2.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Content.class, "landing-pages");
  }

  public void hardDelete(int portalId, Long objectId) {
    // Id 7 gives the path "7/delete-hard".
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.POST, String.valueOf(objectId) + "/delete-hard", portalId)
        .build();
    execute(request);
  }

  /**
   * The raw CrudApiClient type makes the id an Object, so an id that is not a Long fails the cast
   * with ClassCastException.
   */
  @Override
  public void deleteHard(int portalId, Object objectId) {
    hardDelete(portalId, (Long) objectId);
  }
}
