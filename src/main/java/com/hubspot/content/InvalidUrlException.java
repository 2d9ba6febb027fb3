package com.hubspot.content;

/**
 * Thrown when a string is not a valid http or https URL.
 */
public class InvalidUrlException extends IllegalArgumentException {

  private static final long serialVersionUID = 1L;

  private final String url;

  public InvalidUrlException(String url) {
    super(String.format("Invalid URL: '%s'", url));
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
