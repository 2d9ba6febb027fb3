package com.hubspot.content;

import com.hubspot.content.ContentProtos.ContentRecordSet;
import com.hubspot.content.EventProtos.EventResult;
import com.hubspot.content.ClickProtos.ProtoPayload;
import com.hubspot.content.ClickProtos.UuidProto;
import com.hubspot.content.Base64ProtoCodec2.ProtoPayloadCodec;
import com.hubspot.content.TranslationOptions.TranslationOptionsBuilder;

/**
 * Helper class for one-time bootstrapping of the email library.
 */
public class EmailBootstrap {

  static { // ensure we configure Transcoder once
    // Runs once per class load. A failure is printed to stderr and swallowed, so class loading
    // still succeeds, but registrations after the failing one are skipped.
    try {
      // One strict codec instance is shared by EventResult and ContentRecordSet.
      ProtoJsonCodec pj = new ProtoJsonCodec(new TranslationOptionsBuilder()
          .setStrict(true)
          .build());
      TranscoderRegistry.register(EventResult.class, pj);
      TranscoderRegistry.register(UuidProto.class, new UuidTextConverter());
      TranscoderRegistry.register(ProtoPayload.class, new ProtoPayloadCodec());
      TranscoderRegistry.register(ContentRecordSet.class, pj);
    } catch (Throwable t) {
      t.printStackTrace(System.err);
    }
  }

  /**
   * ensureInitialized is a no-op method which allows us to trigger the static
   * initializer.
   */
  public static void ensureInitialized() {}

}
