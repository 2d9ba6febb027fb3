/*
 * Encrypts the string that Base64ProtoCodec produces for a message, and decodes by decrypting
 * first and then handing the plaintext to that codec, so the two steps always run in mirrored
 * order. Keys come from the reader bound under the encrypting name.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.Message;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Encrypts an underlying encoding according to a Keyczar reader.
 */
public class EncryptedCodec implements Codec {
  private final Base64ProtoCodec innerCodec;
  private final Crypter crypter;

  @Inject
  public EncryptedCodec(Base64ProtoCodec innerCodec, @Named(EventEncodingModule.ENCRYPTING_READER_NAME) KeyczarReader keys) {
    this.innerCodec = innerCodec;
    try {
      // Construction fails with an unchecked exception if the key reader cannot yield a usable key
      // set.
      this.crypter = new Crypter(keys);
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override public <T extends Message> String encode(T message) {
    try {
      return crypter.encrypt(innerCodec.encode(message));
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override public <T extends Message> T decode(String encoded, Class<T> messageClass) {
    try {
      return innerCodec.decode(crypter.decrypt(encoded), messageClass);
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }
}
