/*
 * Base for builder-style value classes whose copying, merging and toString all go through one
 * static, shared Jackson mapper. copy writes the instance into an in-memory token buffer and reads
 * it back as the runtime class, so a copy carries exactly what that mapper writes and reads.
 * buildCopy, toBuilder and build all return that copy under different casts. mergeFrom turns both
 * objects into JSON trees, folds the second into the first with mergeNodes, and reads the result
 * back into this instance.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;
import com.fasterxml.jackson.databind.util.TokenBuffer;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public abstract class ImmutableBuilderBase<T extends BuilderSource<V>, V extends Buildable<? super V>> implements Buildable<T>, BuilderSource<V> {

  /**
   * NON_NULL leaves null properties out of every serialized form, so a copy's null fields keep
   * whatever default the deserialized object starts with.
   */
  private static final ObjectMapper MAPPER = ObjectMapperFactory.INSTANCE.build()
      .setSerializerProvider(new DefaultSerializerProvider.Impl())
      .setSerializationInclusion(JsonInclude.Include.NON_NULL)
      .setAnnotationIntrospector(new NoUnwrappingIntrospector());
  /**
   * Jackson readers and writers are immutable, which lets every instance and thread share these.
   */
  private static final ObjectReader READER = MAPPER.reader();
  private static final ObjectWriter WRITER = MAPPER.writer();

  /**
   * copy returns an instance of the runtime class, so this cast to T holds whenever that class is
   * a T.
   */
  @SuppressWarnings("unchecked")
  public T buildCopy() {
    return (T) this.copy();
  }

  @Override
  public V toBuilder() {
    return this.copy();
  }

  public V copy() {
    try {
      // The false flag tells the buffer that the source carries no native type or object ids.
      TokenBuffer internalBuffer = new TokenBuffer(MAPPER, false);
      WRITER.writeValue(internalBuffer, this);
      JsonParser internalParser = internalBuffer.asParser();

      // withType(getClass()) binds to the concrete subclass instead of a declared bound.
      Buildable<?> result = READER.withType(getClass()).readValue(internalParser);
      internalParser.close();
      return (V) result;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @SuppressWarnings("unchecked")
  public V mergeFrom(T other) {
    JsonParser internalParser = mergedParser(this, other);
    try {
      // withValueToUpdate binds the merged tree onto this existing object, so fields absent from
      // the tree keep their values, and this same object is returned.
      return READER.withValueToUpdate(this).readValue(internalParser);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The JSON form skips null fields because of NON_NULL, and a serialization failure becomes a
   * RuntimeException.
   */
  @Override
  public String toString() {
    try {
      return WRITER.writeValueAsString(this);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }
  }

  private static JsonParser mergedParser(Object first, Object second) {
    Preconditions.checkNotNull(first);
    Preconditions.checkNotNull(second);
    // The casts require both values to serialize to JSON objects; a scalar or array form throws
    // ClassCastException.
    final ObjectNode jsonNode1 = (ObjectNode)MAPPER.valueToTree(first);
    final ObjectNode jsonNode2 = (ObjectNode)MAPPER.valueToTree(second);
    mergeNodes(jsonNode1, jsonNode2);

    JsonParser result = jsonNode1.traverse();
    // A tree parser carries no codec of its own, so the mapper is attached here.
    result.setCodec(MAPPER);
    return result;
  }

  /**
   * Recursively merges the fields of {@code updateNode} into {@code mainNode}.
   */
  public static void mergeNodes(ObjectNode mainNode, ObjectNode updateNode) {
    // Example: merging main {"a":[1],"b":{"x":1},"c":null,"d":1} with update
    // {"a":[2],"b":{"y":2},"c":5,"d":null} gives {"a":[1,2],"b":{"x":1,"y":2},"c":5,"d":1}. Arrays
    // are concatenated, and duplicates are kept.
    Iterator<String> fieldNames = updateNode.fieldNames();
    while (fieldNames.hasNext()) {

      String fieldName = fieldNames.next();
      JsonNode jsonNode = mainNode.get(fieldName);
      JsonNode toSet = updateNode.get(fieldName);
      // if field does not exist or is null
      if (jsonNode == null || jsonNode.isNull()) {
        // A missing or JSON-null main value takes the update value as it is, even when the update
        // is itself null.
        mainNode.put(fieldName, toSet);
      } else if (jsonNode.isArray() && toSet.isArray()) {
        ((ArrayNode) jsonNode).addAll((ArrayNode) toSet);
      } else if (jsonNode.isObject() && toSet.isObject()) {
        // if the node is an @ObjectNode
        mergeNodes((ObjectNode) jsonNode, (ObjectNode) toSet);
      } else {
        // If the value to set is null, we don't bother making a copy
        if (toSet != null && !toSet.isNull()) {
          // Scalars and mismatched kinds are replaced only by a non-null update, so a null update
          // never erases an existing value.
          mainNode.put(fieldName, toSet);
        }
      }
    }
  }

  /**
   * Returns a Jackson copy and never calls Object.clone, so CloneNotSupportedException is not
   * thrown by this method.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public T build() {
    return buildCopy();
  }

}
