/*
 * Loads template source for Jinjava by reading request flags from the interpreter's context and
 * looking the name up in a TemplateRepository. A missing template doesn't throw. A warning
 * carrying the current line is recorded on the interpreter, and the resource's annotated source is
 * still returned.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.BooleanUtils;

@Singleton
public class TemplateRepositoryLocator implements TemplateLocator {
    private final TemplateRepository templateRepository;

    @Inject
    public TemplateRepositoryLocator(TemplateRepository templateRepository) {
        this.templateRepository = templateRepository;
    }

    @Override
    public String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException {
        Context context = interpreter.getContext();
        // May be null when the context has no portal id; it is passed on unchanged.
        Integer portalId = (Integer) context.get("portal_id");
        // BooleanUtils.isTrue treats an absent or null flag as false, so a context without these
        // keys gets an ordinary lookup.
        boolean betaTolerant = BooleanUtils.isTrue((Boolean) context.get("_beta_tolerant"));
        boolean forceGlobal = BooleanUtils.isTrue((Boolean) context.get("_force_global"));
        BufferMode bufferMode = (BufferMode) context.get("buffer_mode");
        // A missing buffer mode counts as not a template buffer.
        boolean isTemplateBuffer = bufferMode == null ? false : bufferMode.getIsTemplateBuffer();

        ExtensionResource resource = templateRepository.findResource(portalId, fullName, betaTolerant, forceGlobal, isTemplateBuffer);
        if (resource.isMissing()) {
            // Recorded as a warning with MISSING_TEMPLATE and the name in the error's map, so
            // rendering continues and callers can report the missing template.
            interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
                                                   TemplateError.ErrorReason.MISSING,
                                                   TemplateError.ErrorItem.TEMPLATE,
                                                   "Missing template: "+fullName,
                                                   null,
                                                   interpreter.getLineNumber(),
                                                   null,
                                                   ErrorCode.MISSING_TEMPLATE,
                                                   ImmutableMap.of("fullName", fullName)));
        }

        return resource.getAnnotatedSource();
    }
}
