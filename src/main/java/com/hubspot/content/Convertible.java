package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

/**
 * Marks that this object is capable of representing itself as a property definition.
 */

public interface Convertible {
    ContactProperty2 toDefinition();
}
