/*
 * Joins egg resolution with asynchronous lookup by id.
 */
package com.hubspot.content;

public interface EggRepository<T extends Identifiable, TEGG extends Egg<T>> extends
  EggFetchable<T, TEGG>,
  AsyncIdLookup<T>
{
}
