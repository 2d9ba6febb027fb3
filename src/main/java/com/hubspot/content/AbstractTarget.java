/*
 * Target types built on this class are identified only by getName(): equality, hashing and the
 * printed form all come from it.
 */
package com.hubspot.content;

import java.io.Serializable;

public abstract class AbstractTarget implements TargetType3, Serializable {

    private static final long serialVersionUID = -7406597436447898677L;

    @Override
    public TargetType3 fromName(String name) {
        // Yields null, not an exception, when the default registry has no type for the name.
        return TargetTypeRegistry.DEFAULT.lookup(name).orNull();
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TargetType3 && ((TargetType3)obj).getName().equals(getName());
    }

    @Override
    public String toString() {
        return String.format("Target<%s>", getName());
    }
}
