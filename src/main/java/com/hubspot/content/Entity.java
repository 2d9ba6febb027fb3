package com.hubspot.content;

/**
 * A row type stored in a named table. The table name is read from an instance, so an entity
 * class needs a no-argument constructor to have its table looked up.
 */
public interface Entity {
  String getTableName();
}
