/*
 * Lists Guatemala's departments as Subdivision constants, each with a code equal to its constant
 * name and exactly one name; the constructor freezes the names and picks the default, and the
 * getters return them with GT as the country.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GuatemalaDepartment implements Subdivision {
    JU(ImmutableSet.of("Jutiapa"), "JU"),
    SR(ImmutableSet.of("Santa Rosa"), "SR"),
    QZ(ImmutableSet.of("Quetzaltenango"), "QZ"),
    HU(ImmutableSet.of("Huehuetenango"), "HU"),
    PE(ImmutableSet.of("Petén"), "PE"),
    SM(ImmutableSet.of("San Marcos"), "SM"),
    ZA(ImmutableSet.of("Zacapa"), "ZA"),
    CM(ImmutableSet.of("Chimaltenango"), "CM"),
    SO(ImmutableSet.of("Sololá"), "SO"),
    SU(ImmutableSet.of("Suchitepéquez"), "SU"),
    ES(ImmutableSet.of("Escuintla"), "ES"),
    CQ(ImmutableSet.of("Chiquimula"), "CQ"),
    QC(ImmutableSet.of("Quiché"), "QC"),
    GU(ImmutableSet.of("Guatemala"), "GU"),
    RE(ImmutableSet.of("Retalhuleu"), "RE"),
    JA(ImmutableSet.of("Jalapa"), "JA"),
    TO(ImmutableSet.of("Totonicapán"), "TO"),
    AV(ImmutableSet.of("Alta Verapaz"), "AV"),
    SA(ImmutableSet.of("Sacatepéquez"), "SA"),
    BV(ImmutableSet.of("Baja Verapaz"), "BV"),
    IZ(ImmutableSet.of("Izabal"), "IZ"),
    PR(ImmutableSet.of("El Progreso"), "PR")
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    GuatemalaDepartment(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // Since every department has one name, the first and only entry becomes the default, e.g.
        // PE gives "Petén" from both getDefaultName() and getAliases(); an empty set would make
        // next() throw during enum loading.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        // The country is fixed for the whole enum, so every department reports GT regardless of
        // its code.
        return CountryCode.GT;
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
