/*
 * Supplies the signing key reader: the key and metadata are read from config under the two names
 * below, each falling back to its constant default when the config has no value.
 */
package com.hubspot.content;

import com.google.inject.Inject;

public class SigningKeyczarProvider extends SettingsKeyczarProvider {
  private static final String SIGN_KEY_NAME = "event.encoding.sign.key";
  private static final String SIGN_METADATA_NAME = "event.encoding.sign.metadata";
  private static final String DEFAULT_SIGN_KEY =
      "{\"hmacKeyString\":\"<HMAC_KEY_PLACEHOLDER>\",\"size\":256}";
  private static final String DEFAULT_SIGN_METADATA =
      "{\"name\":\"\",\"purpose\":\"SIGN_AND_VERIFY\",\"type\":\"HMAC_SHA1\",\"versions\":[{\"exportable\":false,"
          + "\"status\":\"PRIMARY\",\"versionNumber\":1}]}";

  @Inject
  public SigningKeyczarProvider(ConfigSource factSource) {
    // Arguments go in the order key name, metadata name, default key, default metadata.
    super(factSource, SIGN_KEY_NAME, SIGN_METADATA_NAME, DEFAULT_SIGN_KEY, DEFAULT_SIGN_METADATA);
  }
}
