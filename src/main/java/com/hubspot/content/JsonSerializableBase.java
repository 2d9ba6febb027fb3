/*
 * Gives Model implementations JSON conversion through the shared Json.mapper: to an ObjectNode,
 * back into a new instance of the runtime class, or onto this instance in place.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;

import java.io.IOException;

/**
 * Base class for JSON serializable and deserializable portable schemas.
 *
 * @deprecated this class is not intended to be used.
 */
@Deprecated
public abstract class JsonSerializableBase<T> implements Model<T> {
    @Override
    public ObjectNode toObjectNode() {
        return Json.mapper.valueToTree(this);
    }

    @Override
    public <E extends Model<T>> E fromObjectNode(ObjectNode value)
    {
        try {
            // Uses the runtime class, so the result is of the concrete subclass; the cast to E is
            // unchecked.
            return Json.mapper.treeToValue(value, (Class<E>) getClass());
        }
        catch (JsonProcessingException ex) {
            throw Throwables.propagate(ex);
        }
    }

    @Override
    public void updateFrom(ObjectNode node) {
        ObjectReader reader = Json.mapper.readerForUpdating(this);
        try {
            // readerForUpdating writes the node's fields onto this object rather than building a
            // new one; an IOException is rethrown unchecked through Throwables.propagate.
            reader.readValue(node);
        } catch (IOException ex) {
            throw Throwables.propagate(ex);
        }
    }
}
