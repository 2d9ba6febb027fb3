/*
 * CRUD contract for list-providing eggs, adding egg list and egg set loading.
 */
package com.hubspot.content;

public interface FullCrudRepository<T extends Identifiable, TEGG extends Egg<T> & EggListProvider>
  extends
  CrudRepository<T, TEGG>,
  BulkRepository<T, TEGG>,
  EggListLoader<T, TEGG>,
  EggSetFetcher<T, TEGG>
{
}
