/*
 * Enumerates Bolivia's nine departments as subdivisions of country BO. Each constant holds a
 * one-letter code and a set of names, and the first name in that set becomes its default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BoliviaDepartment implements Subdivision {
    C(ImmutableSet.of("Cochabamba"), "C"),
    P(ImmutableSet.of("Potosí"), "P"),
    L(ImmutableSet.of("La Paz"), "L"),
    H(ImmutableSet.of("Chuquisaca"), "H"),
    T(ImmutableSet.of("Tarija"), "T"),
    B(ImmutableSet.of("El Beni"), "B"),
    S(ImmutableSet.of("Santa Cruz"), "S"),
    N(ImmutableSet.of("Pando"), "N"),
    O(ImmutableSet.of("Oruro"), "O");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The first name the copied set's iterator yields becomes defaultName, so an empty alias set
     * would throw NoSuchElementException here.
     */
    private BoliviaDepartment(Set<String> aliases, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(aliases);
        this.defaultName = names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.BO;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDefaultName() {
        return this.defaultName;
    }

    @Override
    public Set<String> getAliases() {
        return this.names;
    }
}
