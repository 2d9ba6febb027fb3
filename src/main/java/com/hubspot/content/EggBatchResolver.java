/*
 * Resolves one egg by loading a singleton batch; Iterables.getOnlyElement throws unless exactly
 * one record comes back.
 */
package com.hubspot.content;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public interface EggBatchResolver<T extends Identifiable, TEGG extends Egg<T>> extends EggResolver<T, TEGG> {
    Set<T> loadFromEggs(Collection<TEGG> eggCollection);

    @Override
    default T resolveEgg(TEGG egg) {
        return Iterables.getOnlyElement(loadFromEggs(Collections.singleton(egg)));
    }
}
