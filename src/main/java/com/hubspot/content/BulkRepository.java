/*
 * Core egg and id repository contract plus optional lookup by id.
 */
package com.hubspot.content;

public interface BulkRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  CoreRepository<T, TEGG>,
  OptionalIdLookup<T>
{
}
