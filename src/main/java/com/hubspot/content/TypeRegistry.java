package com.hubspot.content;

import com.hubspot.content.BounceTypes.HeadersProto;
import com.hubspot.content.BounceTypes.OutgoingIpAddress;

/**
 * Registers the protobuf JSON codecs with TranscoderRegistry once, when this class is initialized.
 */
public class TypeRegistry {
  static {
    TranscoderRegistry.register(OutgoingIpAddress.class, new IpAddressCodec());
    TranscoderRegistry.register(HeadersProto.class, new HeadersCodec());
  }

  /**
   * Calling any static method initializes the class, so an empty body is enough to trigger the
   * block above.
   */
  public static void ensureRegistered() {
    // Calling this forces the static registrations above to run.
  }
}
