package com.hubspot.content;

/**
 * Encodes a value for a URL (form encoding, UTF-8), as {@link QueryString#urlEncode(String)} does.
 */
public final class UrlCodec {
  private UrlCodec() {
  }

  public static String encode(String value) {
    return QueryString.urlEncode(value);
  }
}
