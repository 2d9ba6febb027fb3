/*
 * Signs a payload with HMAC-SHA1 and returns "signature.payload". Both halves are URL-safe Base64
 * without padding, and the second half is the payload's UTF-8 bytes.
 */
package com.hubspot.content;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class HmacPayloadEncoder {
  private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1"; 

  public String encode(String secret, String payload) throws SignatureException {
    // A null, empty or whitespace-only secret or payload is rejected before any signing.
    if (StringUtils.isBlank(secret) || StringUtils.isBlank(payload)) {
      throw new IllegalArgumentException("Required parameter missing.");
    }
    String signature = computeHmac(secret, payload);
    String encodedPayload = Base64.encodeBase64URLSafeString(payload.getBytes(StandardCharsets.UTF_8));
    return signature + "." + encodedPayload;
  }
  
  private String computeHmac(String secret, String message) throws SignatureException { 
    try {
          SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), HMAC_SHA1_ALGORITHM);
          Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
          mac.init(secretKey);
          return Base64.encodeBase64URLSafeString(mac.doFinal(message.getBytes("UTF-8"))); 
    } catch (Exception e) {
          // Any failure in key setup or in the MAC is rethrown as a SignatureException that
          // carries only the original message.
          throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
    }
  }
}
