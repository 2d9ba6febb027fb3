/*
 * Contract for an item with an int id and a name, whose setters return the item so calls can
 * chain.
 */
package com.hubspot.content.model.hubdb;

public interface HasAssignedId<T> {
    T setId(int id);

    int getId();

    String getName();
    T setName(String name);
}
