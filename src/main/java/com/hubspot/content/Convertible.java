package com.hubspot.content;

import com.hubspot.content.PropertyProtos.PropertyDefinition;

/**
 * Marks that this object is capable of representing itself as a property definition.
 */

public interface Convertible {
    PropertyDefinition toDefinition();
}
