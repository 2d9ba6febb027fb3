/*
 * Read and bulk repository contracts joined with loading entities by id set.
 */
package com.hubspot.content;

public interface CrudRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  ReadRepository<T, TEGG>,
  BulkRepository<T, TEGG>,
  IdSetLoader<T>
{
}
