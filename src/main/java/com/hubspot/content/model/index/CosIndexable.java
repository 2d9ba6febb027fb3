/*
 * Contract for indexable objects: portal, id, numeric object type id and a label.
 */
package com.hubspot.content.model.index;

public interface CosIndexable {
  Integer getPortalId();
  Long getId();
  int getCosObjectTypeId();
  String getLabel();
}
