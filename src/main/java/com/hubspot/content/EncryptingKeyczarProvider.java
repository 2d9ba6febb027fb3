package com.hubspot.content;

import com.google.inject.Inject;

/**
 * Reads the encrypting key and metadata from the two settings below and falls back to the built-in
 * defaults when they are missing, like {@link SigningKeyczarProvider} does for the signing key.
 */
public class EncryptingKeyczarProvider extends SettingsKeyczarProvider {
  private static final String ENCRYPT_KEY_NAME = "event.encoding.encrypt.key";
  private static final String ENCRYPT_METADATA_NAME = "event.encoding.encrypt.metadata";
  private static final String DEFAULT_ENCRYPT_KEY =
      "{\"aesKeyString\":\"<AES_KEY_PLACEHOLDER>\",\"hmacKey\":{\"hmacKeyString\":\"<HMAC_KEY_PLACEHOLDER>\",\"size\":256},"
          + "\"mode\":\"CBC\",\"size\":128}";
  /**
   * Declares a single primary AES version, matching the reader that returns one key for every
   * version.
   */
  private static final String DEFAULT_ENCRYPT_METADATA =
      "{\"name\":\"\",\"purpose\":\"DECRYPT_AND_ENCRYPT\",\"type\":\"AES\",\"versions\":[{\"exportable\":false,"
          + "\"status\":\"PRIMARY\",\"versionNumber\":1}]}";

  @Inject
  public EncryptingKeyczarProvider(ConfigSource factSource) {
    super(factSource, ENCRYPT_KEY_NAME, ENCRYPT_METADATA_NAME, DEFAULT_ENCRYPT_KEY, DEFAULT_ENCRYPT_METADATA);
  }
}
