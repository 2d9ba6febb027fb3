/*
 * Egg repository contract that can also delete entities by id.
 */
package com.hubspot.content;

public interface IdRepository<T extends Identifiable, TEGG extends Egg<T>> extends
  EggRepository<T, TEGG>,
  IdDeletable<T>
{
}
