package com.hubspot.content;

import com.google.inject.Provider;

import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Provides keys by name from a {@link ConfigSource}. Reads the key and its keyczar metadata by name
 * and falls back to hardcoded defaults if none can be found in the config source.
 */
public class SettingsKeyczarProvider implements Provider<KeyczarReader> {
  private final ConfigSource settings;
  private final String keyName;
  private final String metadataName;
  private final String defaultKey;
  private final String defaultMetadata;

  public SettingsKeyczarProvider(ConfigSource settings, String keyName, String metadataName, String defaultKey, String defaultMetadata) {
    this.settings = settings;
    this.keyName = keyName;
    this.metadataName = metadataName;
    this.defaultKey = defaultKey;
    this.defaultMetadata = defaultMetadata;
  }

  /**
   * The reader reads settings on every call and does not cache them. A name missing from settings
   * falls back to the default given to the constructor.
   */
  public KeyczarReader createReader() {
    return new KeyczarReader() {
      // The version number is ignored, so every version gets the same single key.
      public String getKey(final int i) throws KeyczarException {
        return getKey();
      }

      public String getKey() throws KeyczarException {
        return settings.getOptional(keyName).or(defaultKey);
      }

      public String getMetadata() throws KeyczarException {
        return settings.getOptional(metadataName).or(defaultMetadata);
      }
    };
  }

  @Override
  public KeyczarReader get() {
    return createReader();
  }
}
