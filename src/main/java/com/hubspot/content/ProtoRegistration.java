/*
 * Registers the payload adapter with the transcoder registry when the class loads;
 * ensureRegistered only triggers that load.
 */
package com.hubspot.content;

public class ProtoRegistration {
  static {
    try {
      // Register the payload adapter
      TranscoderRegistry.register(EventProtos.UrlValidation.Payload.class, new PayloadTypeAdapter());
    } catch (Throwable t) {
      // A registration failure is printed, not rethrown, so the class still loads.
      t.printStackTrace(System.err);
    }
  }

  public static void ensureRegistered() { }
}
