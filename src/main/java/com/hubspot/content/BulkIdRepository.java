/*
 * Full repository contract widened with strict or lenient bulk fetching by id.
 */
package com.hubspot.content;

public interface BulkIdRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  FullRepository<T, TEGG>,
  BulkIdFetchable<T>
{
}
