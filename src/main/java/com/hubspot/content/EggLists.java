/*
 * Pairs eggs with ids by position and resolves each one through getEgg into its record.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class EggLists {

    public static <T extends Identifiable, TEGG extends Egg<T>> List<T> resolveEggs(Iterable<TEGG> eggIterable,
                                                                                    int[] idArray) {
        // Copied into a list for indexed access and the size check.
        final List<TEGG> eggList = Lists.newArrayList(eggIterable);

        Checks.checkArgument(idArray.length == eggList.size(),
                "id array is not the same size as the egg array! (ids size = %s, eggs size = %s)",
                idArray.length, eggList.size()
        );

        // Eggs [a, b] with ids [5, 9] give [a.getEgg(5), b.getEgg(9)], in id-array order.
        return IntStream.range(0, idArray.length)
                .mapToObj(i -> eggList.get(i).getEgg(idArray[i]))
                .collect(Collectors.toList());
    }

}
