/*
 * Converts signed shh keys to and from their header string form, which is the serialized protobuf
 * bytes in URL-safe Base64 without padding.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Base64;

public class ShhKeys {

  public static String SHH_HEADER_NAME = "X-HubSpot-Shh-1";

  public static String encode(ShhKeyProto.SignedShhKey shhKey) {
    return Base64.getUrlEncoder()
        .withoutPadding()
        .encodeToString(shhKey.toByteArray());
  }

  public static ShhKeyProto.SignedShhKey decode3(String shhHeaderValue) {
    try {
      // The URL decoder accepts the unpadded text that encode produces; text that isn't valid
      // Base64 throws IllegalArgumentException.
      byte[] binary = Base64.getUrlDecoder().decode(shhHeaderValue);
      return ShhKeyProto.SignedShhKey.parseFrom(binary);
    } catch (InvalidProtocolBufferException e) {
      // A protobuf parse failure is rethrown unchecked.
      throw Throwables.propagate(e);
    }
  }
}
