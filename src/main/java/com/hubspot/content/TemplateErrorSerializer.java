/*
 * Writes a TemplateError as JSON by copying every field except the exception into a new error. The
 * generator then writes that copy, so any exception on the original never reaches the output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.hubspot.jinjava.interpret.TemplateError;

import java.io.IOException;

public class TemplateErrorSerializer extends JsonSerializer<TemplateError> {

    public void writeError(TemplateError value, JsonGenerator gen, SerializerProvider serializers)
        throws IOException, JsonProcessingException {

        // The copy is built field by field, so any new TemplateError field must be added here to
        // be written.
        gen.writeObject(new TemplateError(
            value.getSeverity(),
            value.getReason(),
            value.getItem(),
            value.getMessage(),
            value.getFieldName(),
            value.getLineno(),
            null, // the exception is left out of the serialized error
            value.getCategory(),
            value.getCategoryErrors()));
    }

    @Override
    public void serialize(TemplateError value, JsonGenerator gen, SerializerProvider serializers)
        throws IOException, JsonProcessingException {
        // Delegates so writeError can also be called directly.
        writeError(value, gen, serializers);
    }
}
