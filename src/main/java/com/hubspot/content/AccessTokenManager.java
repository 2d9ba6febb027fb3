/*
 * Signs and verifies access tokens built from five fields. Both paths pack the fields through
 * packPayload in one fixed order: the id as an 8-byte long, the raw client secret bytes, then
 * expiresAt, userId and appId as 4-byte ints. Because of this, verification rebuilds exactly the
 * bytes that were signed. A Signer is taken from the injected provider on every call. Signing
 * errors end in an ApiCallException, while verification errors end in a false result.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.protobuf.ByteString;
import com.hubspot.content.AccessTokenProtos.AccessToken;
import com.hubspot.content.AccessTokenProtos.AccessTokenPayload;

import java.nio.ByteBuffer;

import org.keyczar.Signer;
import org.keyczar.exceptions.KeyczarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AccessTokenManager {
  private final static Logger LOG = LoggerFactory.getLogger(AccessTokenManager.class);

  /**
   * Resolved again for each sign or verify call, so no Signer is held between calls.
   */
  private final Provider<Signer> signerProvider;

  // Signed struct with the following:
  // long id
  // bytes client_secret
  // i32 expires_at
  // i32 user_id
  // i32 app_id
  @Inject
  public AccessTokenManager(
      @Named("keyinfo.accesstokens") final Provider<Signer> signerProvider) {
    this.signerProvider = signerProvider;
  }

  private final int TOKEN_ID_LENGTH = 8;
  /**
   * Also serves as the 4-byte width of the expiresAt and appId ints in packPayload.
   */
  private final int USER_ID_LENGTH = 4;

  /**
   * Signs the payload and builds an access token carrying its fields and the signature.
   */
  public AccessToken createAccessToken(AccessTokenPayload payload) {
    byte[] sig;
    try {
      // A signing failure is logged and rethrown, so callers never receive a token without a
      // signature.
      sig = signerProvider.get().sign(buildPayload(payload));
    } catch (KeyczarException e) {
      LOG.error(e.getMessage(), e);
      throw new ApiCallException("could not sign access token", e);
    }

    AccessToken accessToken = AccessToken.newBuilder()
        .setId(payload.getId())
        .setClientSecret(payload.getClientSecret())
        .setExpiresAt(payload.getExpiresAt())
        .setUserId(payload.getUserId())
        .setAppId(payload.getAppId())
        .setSignature(ByteString.copyFrom(sig))
        .build();

    return accessToken;
  }

  public boolean verifyAccessToken(AccessToken accessToken) {
    try {
      // Each field must be present before packing, since the signature covers all five.
      Preconditions2.checkArgument(accessToken.hasId());
      Preconditions2.checkArgument(accessToken.hasClientSecret());
      Preconditions2.checkArgument(accessToken.hasExpiresAt());
      Preconditions2.checkArgument(accessToken.hasUserId());
      Preconditions2.checkArgument(accessToken.hasAppId());
      Signer signer = signerProvider.get();
      // Recomputes the signed bytes from the token's own fields, so a change to any field, or to
      // the packing order, makes verification return false.
      return signer.verify(buildPayloadFrom(accessToken), accessToken.getSignature().toByteArray());
    } catch (KeyczarException e) {
      LOG.error(e.getMessage(), e);
      return false;
    } catch (NullPointerException e) {
      LOG.error(e.getMessage(), e);
      return false;
    }
  }

  private byte[] buildPayload(AccessTokenPayload payload) {
    return packPayload(payload.getId(), payload.getClientSecret().toByteArray(), payload.getExpiresAt(), payload.getUserId(), payload.getAppId());
  }

  private byte[] buildPayloadFrom(AccessToken accessToken) {
    return packPayload(accessToken.getId(), accessToken.getClientSecret().toByteArray(), accessToken.getExpiresAt(), accessToken.getUserId(), accessToken.getAppId());
  }

  private byte[] packPayload(long id, byte[] clientSecret, int expiresAt, int userId, int appId){
    // The capacity is 8 + secret length + 3 × 4. For example, a 16-byte secret gives 36 bytes,
    // which the puts fill exactly in the order shown.
    return ByteBuffer.allocate(TOKEN_ID_LENGTH + clientSecret.length + USER_ID_LENGTH + USER_ID_LENGTH + USER_ID_LENGTH)
        .putLong(id).put(clientSecret).putInt(expiresAt).putInt(userId).putInt(appId).array();
  }
}
