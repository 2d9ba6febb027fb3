/*
 * Wraps Base64ProtoCodec output as the signature, a dot, then the encoded message, with the
 * signature computed over that encoded string. Decoding checks the signature before the inner
 * codec ever parses the data.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.Message;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.base.Throwables;

import java.util.Iterator;

import org.keyczar.Signer;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Signs an underlying encoding according to a Keyczar reader.
 */
public class SignedCodec implements Codec {
  private final Base64ProtoCodec innerCodec;
  private final Signer signer;

  @Inject
  public SignedCodec(Base64ProtoCodec innerCodec,
                           @Named(EventEncodingModule.SIGNING_READER_NAME) KeyczarReader signingKeys) {
    this.innerCodec = innerCodec;
    try {
      this.signer = new Signer(signingKeys);
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override public <T extends Message> T decode(String encoded, Class<T> messageClass) {
    // A limit of 2 splits only at the first dot, so dots inside the data survive; input with no
    // dot fails at the second next() with NoSuchElementException.
    final Iterator<String> parts = Splitter.on('.').limit(2).split(encoded).iterator();

    final String signature = parts.next();
    final String data = parts.next();

    try {
      // A mismatch throws IllegalArgumentException, so data that fails verification never reaches
      // the inner decode.
      Preconditions.checkArgument(signer.verify(data, signature), "Signature is invalid in signed encoding.");
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }

    return innerCodec.decode(data, messageClass);
  }

  @Override public <T extends Message> String encode(T message) {
    final String encodedMessage = innerCodec.encode(message);
    try {
      // The result has the shape sign(e) + "." + e, which the single split in decode reverses.
      return signer.sign(encodedMessage) + "." + encodedMessage;
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }
}
