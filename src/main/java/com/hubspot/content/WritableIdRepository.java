/*
 * Id repository contract plus asynchronous lookup by entity object.
 */
package com.hubspot.content;

public interface WritableIdRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  IdRepository<T, TEGG>,
  AsyncObjectLookup<T>
{
}
