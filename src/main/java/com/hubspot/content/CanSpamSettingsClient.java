/*
 * Reads CAN-SPAM settings through a generic CRUD client registered under "can-spam-settings", and
 * adds two calls that ask the server whether a portal's current settings, or one set by id, are
 * valid.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.CanSpamSettings;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class CanSpamSettingsClient
  extends CrudApiClient<CanSpamSettings, Long> {

  @Inject
  public CanSpamSettingsClient(
    @DefaultClient ObjectMapper objectMapper,
    @DefaultClient HttpClient2 httpClient,
    @Named("content.api.v4.baseUri") Value2<String> baseUri
  ) {
    super(
      objectMapper,
      httpClient,
      baseUri,
      CanSpamSettings.class,
      "can-spam-settings"
    );
  }

  /**
   * Sends a GET to "validate" for the portal, reads the JSON body as a map and casts its "valid"
   * entry to boolean. A missing or null entry throws NullPointerException, and a non-boolean one
   * throws ClassCastException.
   */
  public boolean validateCurrent(int portalId) {
    return (
      (boolean) this
        .executeForType(
          this.buildPortalRequest(HttpRequest2.Method.GET, "validate", portalId).build(),
          new TypeReference<Map<String, Object>>() {}
        )
        .get("valid")
    );
  }

  /**
   * Same check, but the path puts the id first, so id 7 gives "7/validate".
   */
  public boolean validateById(int portalId, long canSpamId) {
    return (
      (boolean) this
        .executeForType(
          this
            .buildPortalRequest(HttpRequest2.Method.GET, canSpamId + "/validate", portalId)
            .build(),
          new TypeReference<Map<String, Object>>() {}
        )
        .get("valid")
    );
  }
}
