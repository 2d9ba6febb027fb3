/*
 * Contract for signing shh-key requests and for verifying payloads against signed keys.
 */
package com.hubspot.content;

public interface ShhKeyService {

  ShhKeyProto.SignedShhKey sign2(ShhKeyProto.ShhKeyRequest request);

  boolean verify2(byte[] payload, ShhKeyProto.SignedShhKey signedShhKey);
}
