/*
 * Exposes the id and name by which CollectionBase indexes, looks up and checks each item for
 * uniqueness.
 */
package com.hubspot.content;

public interface NamedIdentified {

  int getId();

  String getName();
}
