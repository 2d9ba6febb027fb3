/*
 * Registers a ProtoJsonCodec for Form with TranscoderRegistry inside a static initializer, so it
 * runs once when the class is initialized rather than in configure, which binds nothing.
 */
package com.hubspot.content;

import com.hubspot.content.FormProtos.Form;
import com.hubspot.content.TranslationOptions.InclusionMode;
import com.hubspot.content.TranslationOptions.TranslationOptionsBuilder;

public class FormsModule extends AbstractGuiceModule {
	
    static {
        final TranslationOptions options = new TranslationOptionsBuilder()
            .setPopulationMode(InclusionMode.ALL)
            .setStrict(true)
            .buildCopy();
        ProtoJsonCodec codec = new ProtoJsonCodec(options);
        TranscoderRegistry.register(Form.class, codec);
    }

    @Override
    protected void configure() {

    }
}
