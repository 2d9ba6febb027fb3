package com.hubspot.content;

/**
 * Reads and writes a portal's attributes through the attributes API.
 */
public interface AttributeService2 {
    AttributeProtos.AttributeResponse queryAttributes(AttributeProtos.AttributeQuery query);

    AttributeProtos.AttributeIdsResponse queryAttributeIds(AttributeProtos.AttributeQuery query);

    AttributeProtos.Attribute2 saveAttribute(AttributeProtos.Attribute2 attribute);

    void delete(int id);
}
