/*
 * Turns access-token protobufs into compact URL-safe strings and back, and computes how long a
 * token has left. Tokens live six hours, which is 21600 seconds.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Base64;
import java.util.concurrent.TimeUnit;

public class TokenEncoding {

  public static final long tokenLifetimeMillis = TimeUnit.HOURS.toMillis(6);
  public static final long tokenLifetimeSeconds = TimeUnit.MILLISECONDS.toSeconds(tokenLifetimeMillis);

  /**
   * Encode an access token as base64 URL-safe string without padding
   * @param token access token
   * @return string
   */
  public static String encode(AccessTokenProtos.AccessToken token) {
    // The output is URL-safe Base64 with padding stripped, so it can sit in URLs and headers
    // without escaping.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(token.toByteArray());
  }

  public static AccessTokenProtos.AccessToken decode(String tokenStr) {
    try {
      // The URL-safe decoder accepts input with or without padding. Bad Base64 throws
      // IllegalArgumentException, and bytes that are not a valid token are rethrown as an
      // unchecked exception.
      return AccessTokenProtos.AccessToken.parseFrom(Base64.getUrlDecoder().decode(tokenStr));
    } catch (InvalidProtocolBufferException e) {
      throw Throwables.propagate(e);
    }
  }

  public static long secondsUntilExpiry(AccessTokenProtos.AccessToken token) {
    // The result is negative once the token has expired, and it is truncated toward zero: 1500 ms
    // left gives 1, and 1500 ms past gives -1.
    return TimeUnit.MILLISECONDS.toSeconds(token.getExpiresAtMillis() - System.currentTimeMillis());
  }

}
