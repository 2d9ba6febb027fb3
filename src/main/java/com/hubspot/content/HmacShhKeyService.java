package com.hubspot.content;

import com.google.inject.Provider;
import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import org.keyczar.Signer;
import org.keyczar.exceptions.KeyczarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs and verifies shhkeys with a Keyczar HMAC signer. The signer is fetched from the provider
 * on every call.
 */
public class HmacShhKeyService implements ShhKeyService {
  private static final int LONG_BYTES = Long.SIZE / 8;
  private static final Logger LOG = LoggerFactory.getLogger(HmacShhKeyService.class);

  private final Provider<Signer> signerProvider;

  public HmacShhKeyService(Provider<Signer> signerProvider) {
    this.signerProvider = signerProvider;
  }

  @Override
  public ShhKeyProto.SignedShhKey sign2(ShhKeyProto.ShhKeyRequest request) {
    // Failure to sign throws. Failure to verify only logs and returns false.
    byte[] signature;
    try {
      Signer signer = signerProvider.get();
      signature = signer.sign(buildSignedPayload(request.getCreated(), request.getPayload().toByteArray()));
    } catch (KeyczarException e) {
      throw new ShhKeyException("Unable to generate hmac for unsigned shhkey", e);
    }

    // The payload is not stored in the key. The verifier must rebuild it from the request and
    // supply it separately.
    return ShhKeyProto.SignedShhKey.newBuilder()
        .setCreated(request.getCreated())
        .setSignature(ByteString.copyFrom(signature))
        .build();
  }

  @Override
  public boolean verify2(byte[] payload, ShhKeyProto.SignedShhKey shhKey) {
    boolean valid = false;

    try {
      Signer signer = signerProvider.get();
      valid = signer.verify(buildSignedPayload(shhKey.getCreated(), payload), shhKey.getSignature().toByteArray());
    } catch (KeyczarException e) {
      LOG.warn("Unable to verify signed shhkey", e);
    }

    return valid;
  }

  /**
   * Build the payload used as input to the hmac; the payload is equal to the bytes from timestamp followed by the bytes
   * from the payload.
   *
   * @param timestamp the timestamp used to generate the payload
   * @param payload   the bytes from the request path
   * @return bytes used to generate hmac
   */
  private byte[] buildSignedPayload(long timestamp, byte[] payload) {
    // ByteBuffer is big-endian by default, so the timestamp takes the first 8 bytes, high byte
    // first. A 5-byte payload gives a 13-byte input.
    ByteBuffer buffer = ByteBuffer.allocate(LONG_BYTES + payload.length);
    buffer.putLong(timestamp);
    buffer.put(payload);
    return buffer.array();
  }
}
