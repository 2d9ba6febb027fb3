package com.hubspot.content;

/**
 * A collection of items that each carry a unique id and a unique name.
 */
public abstract class NamedIdSet<T extends NamedIdentified> extends CollectionBase<T> {
}
