package com.hubspot.content;

/**
 * A module that registers the JSON serialization for EventMessage
 *
 */
public class ValidationProtoModule extends AbstractGuiceModule {

  static {
    try {
      TranscoderRegistry.register(EventProtos.EventMessage.class,
            new ProtoJsonCodec(
                  new TranslationOptions.TranslationOptionsBuilder()
                        .setStrict(true)
                        .buildCopy()));
    } catch (Throwable t) {
      t.printStackTrace(System.err);
    }
  }

  protected void configure() {
    // Ensure adapters are registered via static class loading.
  }
}
