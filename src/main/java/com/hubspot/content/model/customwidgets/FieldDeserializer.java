/*
 * Chooses the concrete Field subclass for a JSON object from its type property, then hands the
 * whole object back to the shared mapper to bind. The subclasses are found once, when the class
 * loads, by scanning Field's package, and each is keyed by its lowercased simple name.
 */
package com.hubspot.content.model.customwidgets;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hubspot.content.Json;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class FieldDeserializer extends JsonDeserializer<Field> {
    private static final Reflections REFLECTIONS
            = new Reflections(Field.class.getPackage().getName(), new SubTypesScanner());
    private static final Set<Class<? extends Field>> FIELD_TYPES = REFLECTIONS
            .getSubTypesOf(Field.class);
    /**
     * Collectors.toMap throws on duplicate keys, so two subclasses whose names differ only in case
     * would make class initialization fail.
     */
    private static final Map<String, Class<? extends Field>> FIELD_CLASSES_BY_NAME = FIELD_TYPES
            .stream()
            .collect(Collectors.toMap(t -> t.getSimpleName().toLowerCase(), Function.identity()));

    @Override
    public Field deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        ObjectNode node = jsonParser.readValueAsTree();
        JsonNode typeNode = node.get("type");
        // An object with no type property yields null rather than an error.
        if (typeNode == null) {
            return null;
        } else {
            // The lookup ignores case, so a type of "Text" or "TEXT" maps to a subclass named
            // Text. An unmatched name raises a mapping error that quotes the original text.
            Class<? extends Field> fieldClass = FIELD_CLASSES_BY_NAME.get(typeNode.asText().toLowerCase());
            if (fieldClass == null) {
                throw JsonMappingException.from(jsonParser, "Unknown field type: " + typeNode.asText());
            }
            // Binds the full node, type property included, to the chosen class.
            return Json.mapper.treeToValue(node, fieldClass);
        }
    }
}
