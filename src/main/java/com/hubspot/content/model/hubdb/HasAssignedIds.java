/*
 * Default lookups over the items that getAssigned returns. Each one streams that list again on
 * every call, so no index is kept between calls. Implementers supply the list, its count, and the
 * consistency and preparation steps. The map and set views are kept out of JSON.
 */
package com.hubspot.content.model.hubdb;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface HasAssignedIds<T, R extends HasAssignedId> {
    void checkConsistency();

    void prepareAssigned();

    List<R> getAssigned();

    int getAssignedCount();

    T setAssignedCount(int count);

    @JsonIgnore
    default Set<Integer> getAssignedIds() {
        return getAssigned().stream()
                .map(HasAssignedId::getId)
                .collect(Collectors.toSet());
    }

    /**
     * Collectors.toMap throws IllegalStateException if two items share an id; duplicate names in
     * the name-keyed maps below fail the same way.
     */
    @JsonIgnore
    default Map<Integer, R> getAssignedById() {
        return getAssigned().stream()
                .collect(Collectors.toMap(HasAssignedId::getId, Function.identity()));
    }

    @JsonIgnore
    default Map<String, Integer> getAssignedIdsByName() {
        return getAssigned().stream()
                .collect(Collectors.toMap(HasAssignedId::getName, HasAssignedId::getId));
    }

    /**
     * Names that differ only in case, such as 'Price' and 'price', collide here and throw
     * IllegalStateException; a null name throws NullPointerException.
     */
    @JsonIgnore
    default Map<String, Integer> getAssignedIdsByLowercaseName() {
        return getAssigned().stream()
                .collect(Collectors.toMap(x -> x.getName().toLowerCase(), HasAssignedId::getId));
    }

    @JsonIgnore
    default Map<String, R> getAssignedByName() {
        return getAssigned().stream()
                .collect(Collectors.toMap(HasAssignedId::getName, Function.identity()));
    }

    @JsonIgnore
    default Map<R, Integer> getIdsByAssigned() {
         return getAssigned().stream()
                 .collect(Collectors.toMap(Function.identity(), HasAssignedId::getId));
    }

    /**
     * A linear scan that returns the first match, so unlike the map form it does not fail on
     * duplicate ids.
     */
    default Optional<R> getAssignedById(int id) {
        return getAssigned().stream()
                .filter((x1) -> id == x1.getId())
                .findFirst();
    }

    @JsonIgnore
    default Optional<R> findAssignedByName(String name) {
        return getAssigned().stream()
                .filter((x) -> x.getName().equals(name))
                .findFirst();
    }

    @JsonIgnore
    default Optional<R> findAssignedByNameIgnoreCase(String name) {
       return getAssigned().stream()
                       .filter((x) -> x.getName().equalsIgnoreCase(name))
                       .findFirst();
    }
}
