package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Reads the batch email status that the contacts API returns as JSON, with the same mapper that
 * reads response entities.
 */
public class EmailCampaignSerializer {

  public ContactProtos.BatchStatus readCampaign(JsonNode json) throws IOException {
    return HttpResponse2.Bodies.MAPPER.treeToValue(json, ContactProtos.BatchStatus.class);
  }
}
