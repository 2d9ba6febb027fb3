/*
 * Reads the SPS reply to a create or modify submission. spsId and resourceUrl come straight from
 * the top level, while text, type and jobID are taken from the first entry of Results.data.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpsSubmissionResponse {
  private static final Logger LOG = LoggerFactory.getLogger(SpsSubmissionResponse.class);

  /**
   * Primitive longs, so a missing spsId or jobID reads as 0 rather than null.
   */
  private final long spsId;
  private final long jobId;
  private final String resourceUrl;
  private final String text;
  private final String type;

  @JsonCreator
  public SpsSubmissionResponse(@JsonProperty("spsId") long spsId,
                               @JsonProperty("resourceUrl") String resourceUrl,
                               @JsonProperty("Results") JsonNode results) {
    this.spsId = spsId;
    this.resourceUrl = resourceUrl;

    Iterator<JsonNode> elementsIterator = results.path("data").elements();
    // Any count other than one is only logged. An empty data array makes next() below throw
    // NoSuchElementException.
    if (results.path("data").size() != 1) {
      LOG.error("Should not have received results for more than one request - instead received {}", results.path("data").asText());
    }

    // Only the first entry of the results data is read
    JsonNode data = elementsIterator.next();
    // path returns a missing node instead of null, so an absent text or type becomes null and an
    // absent jobID becomes 0.
    this.text = data.path("text").textValue();
    this.type = data.path("results").path("type").textValue();
    this.jobId = data.path("results").path("jobID").longValue();
  }

  public long getSpsId() {
    return spsId;
  }

  public String getResourceUrl() {
    return resourceUrl;
  }

  public long getJobId() {
    return jobId;
  }

  public String getText() {
    return text;
  }

  public String getType() {
    return type;
  }
}
