/*
 * Extracts ids from Identifiable collections through one shared stream of getId values. toIdList
 * keeps iteration order and duplicates, while toIdSet drops duplicates: ids 4, 4, 7 give [4, 4, 7]
 * versus {4, 7}.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Identifiables {

    public static <T extends Identifiable> List<Integer> toIdList(Iterable<T> entityCollection) {
        return toIdStream(entityCollection).collect(Collectors.toList());
    }

    public static <T extends Identifiable> Set<Integer> toIdSet(Iterable<T> entityCollection) {
        return toIdStream(entityCollection).collect(Collectors.toSet());
    }

    private static <T extends Identifiable> Stream<Integer> toIdStream(Iterable<T> entityCollection) {
        return IterableStreams.fromIterable(entityCollection).map(Identifiable::getId);
    }

}
