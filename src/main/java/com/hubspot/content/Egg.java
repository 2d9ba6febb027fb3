/*
 * Interface whose getEgg maps an int id to a T.
 */
package com.hubspot.content;

public interface Egg<T extends Identifiable> {
    T getEgg(int id);
}
