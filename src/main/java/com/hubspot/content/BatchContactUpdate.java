package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * One entry of a batch contact update: the contact's vid and the "properties" node to write.
 */
public class BatchContactUpdate {
  private long vid;
  private JsonNode properties;

  public long getVid() {
    return vid;
  }

  public void setVid(long vid) {
    this.vid = vid;
  }

  public JsonNode getProperties() {
    return properties;
  }

  public void setProperties(JsonNode properties) {
    this.properties = properties;
  }
}
