/*
 * Declares one accessor that exposes an implementor's value as a string.
 */
package com.hubspot.content;

public interface HasValue {
    String getValue();
}
