/*
 * Combines bulk fetching by id with bulk saving of entities into one contract.
 */
package com.hubspot.content;

public interface BulkEggRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  BulkIdRepository<T, TEGG>,
  BulkEggSaveable<T>
{
}
