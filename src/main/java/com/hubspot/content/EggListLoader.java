/*
 * Loads a set of T from a list of TEGG eggs.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Set;

public interface EggListLoader<T extends Identifiable, TEGG extends Egg<T> & EggListProvider> {
    Set<T> loadEggList(List<TEGG> eggList);
}
