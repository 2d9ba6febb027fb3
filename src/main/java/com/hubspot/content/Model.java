/*
 * Identifiable entities whose default methods round-trip the object through the shared
 * Json.mapper: toObjectNode turns it into a tree, fromObjectNode builds a new instance of the
 * runtime class from a tree, updateFrom merges a tree into this instance, and copy chains the
 * first two. Staleness defaults to false, and its setter does nothing unless overridden.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

public interface Model<T> extends Entity {

    public void setId(T id);

    public T getId();

    public Class<T> getIdClass();

    public default Optional<List<String>> getSearchTerms() {
        return Optional.empty();
    }

    default ObjectNode toObjectNode() {
        return Json.mapper.valueToTree(this);
    }

    /**
     * Uses getClass, so the result has the concrete runtime type rather than the interface type.
     */
    default <E extends Model<T>> E fromObjectNode(ObjectNode updates) {
        try {
            return (E) Json.mapper.treeToValue(updates, getClass());
        } catch (JsonProcessingException e) {
            // propagate always throws, wrapping checked exceptions in RuntimeException, so the
            // return below is not reached.
            Throwables.propagate(e);
        }
        return null;
    }

    default void updateFrom(ObjectNode updates) {
        // readerForUpdating writes only the fields present in updates onto this object; fields
        // absent from the tree keep their current values.
        ObjectReader reader = Json.mapper.readerForUpdating(this);
        try {
            reader.readValue(updates);
        } catch (IOException e) {
            Throwables.propagate(e);
        }
    }

    default <E extends Model<T>> E copy() {
        return fromObjectNode(toObjectNode());
    }

    @JsonIgnore
    default boolean isPotentiallyStale() {
        return false;
    }

    @JsonIgnore
    default void setPotentiallyStale(boolean potentiallyStale) {
    }
}
