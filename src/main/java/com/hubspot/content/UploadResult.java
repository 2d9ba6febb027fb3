/*
 * Immutable upload outcome holding the resulting URL and a success flag. Jackson builds it through
 * the annotated constructor and writes it back through the getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UploadResult {

  private final String url;
  private final boolean success;

  @JsonCreator
  public UploadResult(
    @JsonProperty("url") String url,
    @JsonProperty("success") boolean success
  ) {
    this.url = url;
    this.success = success;
  }

  public String getUrl() {
    return url;
  }

  public boolean isSuccess() {
    return success;
  }

}
