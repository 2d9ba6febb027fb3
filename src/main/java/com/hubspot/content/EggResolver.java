/*
 * Turns one egg of type TEGG into its result T.
 */
package com.hubspot.content;

public interface EggResolver<T extends Identifiable, TEGG extends Egg<T>> {
    T resolveEgg(TEGG egg);
}
