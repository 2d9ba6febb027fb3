/*
 * Maps one country's districts to Subdivision constants whose two-letter codes equal the constant
 * names. Construction copies each name set and takes its first element as the default name. The
 * accessors then return those fields unchanged, together with a constant country code.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MoldovaDistrict implements Subdivision {

  BA(ImmutableSet.of("Bălți"), "BA"),
  /**
   * Some names hold qualifiers verbatim, such as the comma phrase here or the bracketed form for
   * BD. Each such name is a single set element, so getDefaultName returns the full string and
   * getAliases does not list the parts separately.
   */
  SN(ImmutableSet.of("Stînga Nistrului, unitatea teritorială din"), "SN"),
  GA(ImmutableSet.of("Găgăuzia, Unitatea teritorială autonomă (UTAG)"), "GA"),
  AN(ImmutableSet.of("Anenii Noi"), "AN"),
  SO(ImmutableSet.of("Soroca"), "SO"),
  UN(ImmutableSet.of("Ungheni"), "UN"),
  DR(ImmutableSet.of("Drochia"), "DR"),
  ED(ImmutableSet.of("Edineț"), "ED"),
  RE(ImmutableSet.of("Rezina"), "RE"),
  LE(ImmutableSet.of("Leova"), "LE"),
  FL(ImmutableSet.of("Florești"), "FL"),
  TE(ImmutableSet.of("Telenești"), "TE"),
  NI(ImmutableSet.of("Nisporeni"), "NI"),
  DU(ImmutableSet.of("Dubăsari"), "DU"),
  IA(ImmutableSet.of("Ialoveni"), "IA"),
  BR(ImmutableSet.of("Briceni"), "BR"),
  SV(ImmutableSet.of("Ștefan Vodă"), "SV"),
  CM(ImmutableSet.of("Cimișlia"), "CM"),
  TA(ImmutableSet.of("Taraclia"), "TA"),
  RI(ImmutableSet.of("Rîșcani"), "RI"),
  BD(ImmutableSet.of("Bender [Tighina]"), "BD"),
  BS(ImmutableSet.of("Basarabeasca"), "BS"),
  CR(ImmutableSet.of("Criuleni"), "CR"),
  SD(ImmutableSet.of("Șoldănești"), "SD"),
  OR(ImmutableSet.of("Orhei"), "OR"),
  FA(ImmutableSet.of("Fălești"), "FA"),
  ST(ImmutableSet.of("Strășeni"), "ST"),
  CS(ImmutableSet.of("Căușeni"), "CS"),
  SI(ImmutableSet.of("Sîngerei"), "SI"),
  CL(ImmutableSet.of("Călărași"), "CL"),
  GL(ImmutableSet.of("Glodeni"), "GL"),
  OC(ImmutableSet.of("Ocnița"), "OC"),
  CT(ImmutableSet.of("Cantemir"), "CT"),
  DO(ImmutableSet.of("Dondușeni"), "DO"),
  HI(ImmutableSet.of("Hîncești"), "HI"),
  CA(ImmutableSet.of("Cahul"), "CA"),
  CU(ImmutableSet.of("Chișinău"), "CU");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  private MoldovaDistrict(Set<String> nameSet, String code) {
    this.code = code;
    names = ImmutableSet.copyOf(nameSet);
    defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // Returns the same value for every constant, so it is not stored per constant.
    return CountryCode.MD;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  /**
   * Returns the stored immutable set, which already contains the default name.
   */
  @Override
  public Set<String> getAliases() {
    return names;
  }

}
