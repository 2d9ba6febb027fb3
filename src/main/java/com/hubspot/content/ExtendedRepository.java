/*
 * CRUD and bulk write contracts plus loading entities from object sets.
 */
package com.hubspot.content;

public interface ExtendedRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  CrudRepository<T, TEGG>,
  BulkWriteRepository<T, TEGG>,
  ObjectSetLoader<T>
{
}
