package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON body of a raw contacts send (EmailSender.sendRawMessage), posted as given. Only its
 * metadata is read here, for the portal id that goes in the query string; every other property is
 * kept and written back unchanged.
 */
public class RawEmailRequest {
  private final Metadata metadata;
  private final Map<String, Object> properties = new LinkedHashMap<>();

  @JsonCreator
  public RawEmailRequest(@JsonProperty("metadata") Metadata metadata) {
    this.metadata = metadata;
  }

  @JsonProperty("metadata")
  public Metadata getMetadata() {
    return metadata;
  }

  @JsonAnyGetter
  public Map<String, Object> getProperties() {
    return properties;
  }

  @JsonAnySetter
  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }

  public static class Metadata {
    private final Integer portalId;

    @JsonCreator
    public Metadata(@JsonProperty("portalId") Integer portalId) {
      this.portalId = portalId;
    }

    @JsonProperty("portalId")
    public Integer getPortalId() {
      return portalId;
    }
  }
}
