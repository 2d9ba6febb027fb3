/*
 * Supplies a set of T records through a no-argument get.
 */
package com.hubspot.content;

import java.util.Set;

public interface ObjectSetSupplier<T extends Identifiable> {
    Set<T> get();

}
