package com.hubspot.content;

import java.io.Serializable;

/**
 * An API key as held in the process-wide key cache.
 */
public class ApiKeyInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String apiKey;

  public ApiKeyInfo(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getApiKey() {
    return apiKey;
  }
}
