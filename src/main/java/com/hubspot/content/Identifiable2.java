/*
 * Generic contract for a type that exposes a long id and can return an instance of the same type
 * that carries a different id.
 */
package com.hubspot.content;

public interface Identifiable2<T extends Identifiable2<T>> {
    long getId();
    T withId(long id);
}
