package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hubspot.content.PropertyProtos.ConflictResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON error body into a list of validation conflicts that can later be raised as a 400
 * entity error. The constructor reads the body once, and throwValidationErrors wraps each
 * collected conflict in a PropertyValidationError.
 */
public class PropertyValidationErrors extends RuntimeException {
    private final List<ConflictResult> errors = new ArrayList<>();

    public PropertyValidationErrors(String e) {
        super(e);
        try {
            ObjectNode entityJson = Json.mapper.readValue(e, ObjectNode.class);
            // The outer 'message' field is itself JSON text, so it is read as a string and then
            // parsed again as an array.
            ArrayNode validationErrorsJson = Json.mapper.readValue(entityJson.get("message").asText(), ArrayNode.class);
            for(JsonNode node : validationErrorsJson) {
                ObjectNode o = (ObjectNode) node;
                // Each element needs 'msg' and an 'error' that names a ConflictResult.ErrorType;
                // 'property' is optional and defaults to an empty string, and every entry is
                // marked invalid.
                errors.add(ConflictResult.newBuilder()
                    .setValid(false)
                    .setMessage(o.get("msg").textValue())
                    .setErrorType(ConflictResult.ErrorType.valueOf(o.get("error").textValue()))
                    .setPropertyName(o.get("property") != null
                        ? o.get("property").textValue()
                        : ""
                    )
                .build());
            }
        } catch (Exception ex) {
            // an unparseable message keeps the errors collected so far
        }
    }

    public List<ConflictResult> getErrors() {
       return errors;
    }

    /**
     * Never returns normally: it always throws the built error, and with no collected errors it
     * still throws status 400 with 'Invalid properties'.
     */
    public Throwable throwValidationErrors() {
        ErrorResponses.EntityErrorBuilder builder = ErrorResponses.entityErrorBuilder().withStatus(400).withMessage("Invalid properties").withErrorType("validation_failure");
        for (ConflictResult error: errors) {
            builder.withError(new PropertyValidationError(error));
        } throw builder.build();
    }
}
