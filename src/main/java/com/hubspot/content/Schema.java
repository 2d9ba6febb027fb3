/*
 * Protobuf message-or-builder type extended with map-like access to named fields: counting,
 * checking, listing, adding and removing fields by name.
 */
package com.hubspot.content;

import com.google.protobuf.Field;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface Schema extends MessageOrBuilder {
    int size();

    boolean containsField(String name);

    @Deprecated
    Map<String, Field> getFields();

    Map<String, Field> getAllFields2();

    Field putField(String name, Field field);

    Field removeField(String name);
}
