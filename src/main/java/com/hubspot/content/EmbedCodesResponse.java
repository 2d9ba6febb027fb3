/*
 * Wraps a map of EmbedCodes that is read from and written under the JSON key embed_codes.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.Map;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSnakeCase
public class EmbedCodesResponse {
  private final Map<String, EmbedCodes> embedCodes;

  @JsonCreator
  public EmbedCodesResponse(@JsonProperty("embed_codes") Map<String, EmbedCodes> embedCodes) {
    // Stores the given map as is, so later changes to it show through getEmbedCodes.
    this.embedCodes = embedCodes;
  }

  public Map<String, EmbedCodes> getEmbedCodes() {
    return embedCodes;
  }
}
