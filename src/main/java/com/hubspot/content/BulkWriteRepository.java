/*
 * Bulk repository contract that also supports lookup by entity object.
 */
package com.hubspot.content;

public interface BulkWriteRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  BulkRepository<T, TEGG>,
  ObjectLookup<T>
{
}
