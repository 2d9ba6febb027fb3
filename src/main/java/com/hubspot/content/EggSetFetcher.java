/*
 * Loads a set of T from a collection of TEGG eggs.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;

public interface EggSetFetcher<T extends Identifiable, TEGG extends Egg<T> & EggListProvider> {
    Set<T> loadEggSet(Collection<TEGG> eggSet);
}
