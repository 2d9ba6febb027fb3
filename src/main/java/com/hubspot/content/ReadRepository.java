/*
 * Core repository plus batch egg resolution and strict loading of id sets.
 */
package com.hubspot.content;

public interface ReadRepository<T extends Identifiable, TEGG extends Egg<T>>
  extends
  CoreRepository<T, TEGG>,
  EggBatchResolver<T, TEGG>,
  StrictIdSetLoader<T>
{
}
