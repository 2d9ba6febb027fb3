/*
 * Turns a JSON object into the ComplexType subclass named by its type field. At class load the
 * package is scanned for ComplexType subclasses, and each is indexed by its lowercased simple
 * name. deserializeComplex reads the whole object as a tree, picks the class, then binds the tree
 * to it.
 */
package com.hubspot.content.model.hubdb.types;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class ComplexTypeDeserializer extends JsonDeserializer<ComplexType> {
    private static final Reflections REFLECTIONS = new Reflections(ComplexType.class.getPackage().getName(), new SubTypesScanner());
    private static final Set<Class<? extends ComplexType>> subtypes = REFLECTIONS.getSubTypesOf(ComplexType.class);
    private static final Map<String, Class<? extends ComplexType>> typesByName =
            subtypes.stream().collect(Collectors.toMap(c -> c.getSimpleName().toLowerCase(), Function.identity()));

    public ComplexType deserializeComplex(JsonParser parser, DeserializationContext context) throws IOException {
        ObjectNode node = parser.readValueAsTree();
        JsonNode typeObject = node.get("type");
        // An object with no type field yields null rather than an error; an unknown type yields an
        // IOException.
        if (typeObject == null) return null;
        // "choice" is accepted as an alias of "option"
        String type = typeObject.asText().toLowerCase();
        if (type.equals("choice")) type = "option";
        Class<? extends ComplexType> target = typesByName.get(type);
        if (target == null) throw new IOException("Unknown complex type: " + type);
        // The subclasses declare JsonDeserializer.None, so this binds with Jackson's default bean
        // deserialization instead of coming back here.
        return parser.getCodec().treeToValue(node, target);
    }

    @Override
    public ComplexType deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
        return deserializeComplex(parser, context);
    }
}
