/*
 * Egg repository with bulk egg resolution and bulk id fetching that can fail.
 */
package com.hubspot.content;

public interface FullRepository<T extends Identifiable, TEGG extends Egg<T>> extends
  EggRepository<T, TEGG>,
  BulkEggResolver<T, TEGG>,
  StrictBulkIdGetter<T>
{
}
