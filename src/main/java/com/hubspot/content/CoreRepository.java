/*
 * Joins egg resolution and lookup by id into one repository contract.
 */
package com.hubspot.content;

public interface CoreRepository<T extends Identifiable, TEGG extends Egg<T>> extends
  EggResolver<T, TEGG>,
  IdLookup<T>
{
}
