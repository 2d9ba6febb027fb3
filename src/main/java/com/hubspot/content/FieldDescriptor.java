package com.hubspot.content;

import com.google.protobuf.MessageLite;
import com.google.protobuf.WireFormat;

/**
 * Describes a field of a message.
 */
public abstract class FieldDescriptor<ContainingType extends MessageLite, Type> {

    /**
     * The number of this field.
     */
    public abstract int getNumber();

    /**
     * The type of this field.
     */
    public abstract WireFormat.FieldType getType();

    /**
     * True if this field is repeated.
     */
    public abstract boolean isRepeated();

    /**
     * The default value of this field.
     */
    public abstract Type getDefaultValue();

    /**
     * No default is given; every subclass must supply this.
     */
    public abstract MessageLite getMessageType();

    /**
     * Every field reports packable unless a same-package subclass overrides this.
     */
    boolean isPackable() {
        return true;
    }
}
