package com.hubspot.content.data.sitesettings;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.hubspot.content.Json;
import com.hubspot.content.GateCheckerProxy;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class ActiveGatesService {

  private static final TypeReference<List<String>> activeGatesType = new TypeReference<List<String>>(
  ) {};

  private final GateCheckerProxy gatesClient;
  private final List<String> activeGates;

  @Inject
  public ActiveGatesService(GateCheckerProxy gatesClient)
    throws JsonParseException, JsonMappingException, IOException {
    this.gatesClient = gatesClient;
    // The gate list is read once from the classpath at construction. A malformed file makes
    // injection fail.
    activeGates =
      Json.mapper.readValue(
        getClass()
          .getClassLoader()
          .getResourceAsStream("settings/active-gates.json"),
        activeGatesType
      );
  }

  /**
   * Get all active gates for portal
   * @param portalId the portal ID to check
   * @return Map with key of the gate and value of whether the gate is enabled or not for the portal
   */
  public Map<String, Boolean> getActiveGatesForPortal(int portalId) {
    // A TreeMap keeps the gates sorted by name. Each gate costs one gatesClient lookup per call.
    Map<String, Boolean> activeGatesMap = new TreeMap<>();

    for (String gate : activeGates) {
      activeGatesMap.put(gate, gatesClient.hasValue(gate, portalId));
    }

    return activeGatesMap;
  }
}
