package com.hubspot.content;

import com.google.inject.name.Names;

import org.keyczar.interfaces.KeyczarReader;

/**
 * Guice module for {@link EventEncoder}, which defines Named bindings necessary for event encoding.
 */
public class EventEncodingModule extends ClassEqualityModule {
  /** Keyczar name for registering encoding key readers. */
  public static final String SIGNING_READER_NAME = "Event Encoding Signing Keyczar Reader";
  public static final String ENCRYPTING_READER_NAME = "Event Encoding Encrypting Keyczar Reader";

  /**
   * Both bindings are for KeyczarReader, so only the names tell them apart. SignedCodec and
   * EncryptedCodec inject them by these names.
   */
  @Override protected void configure() {
    bind(KeyczarReader.class)
        .annotatedWith(Names.named(SIGNING_READER_NAME))
        .toProvider(SigningKeyczarProvider.class);
    bind(KeyczarReader.class)
        .annotatedWith(Names.named(ENCRYPTING_READER_NAME))
        .toProvider(EncryptingKeyczarProvider.class);
  }
}
