/*
 * Holds a fixed set of Romanian counties as enum constants, each pairing one display name with a
 * code and reporting country RO through the Subdivision accessors. The constructor copies the name
 * set and takes its first element as the default name. The getters then only hand back those
 * stored values, so nothing changes after the enum is loaded.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Every constant here lists exactly one name, so its default name and its alias set hold the same
 * single string. Its code string is the same as the constant's identifier, e.g. CT has code "CT".
 * Diacritics are written as Unicode escapes so the source stays ASCII.
 */
public enum RomanianCounty implements Subdivision {
  BN(ImmutableSet.of("Bistri\u021ba-N\u0103s\u0103ud"), "BN"),
  CT(ImmutableSet.of("Constan\u021ba"), "CT"),
  BR(ImmutableSet.of("Br\u0103ila"), "BR"),
  AR(ImmutableSet.of("Arad"), "AR"),
  DJ(ImmutableSet.of("Dolj"), "DJ"),
  HR(ImmutableSet.of("Harghita"), "HR"),
  SJ(ImmutableSet.of("S\u0103laj"), "SJ"),
  BC(ImmutableSet.of("Bac\u0103u"), "BC"),
  TL(ImmutableSet.of("Tulcea"), "TL"),
  BV(ImmutableSet.of("Bra\u0219ov"), "BV"),
  NT(ImmutableSet.of("Neam\u021b"), "NT"),
  TR(ImmutableSet.of("Teleorman"), "TR"),
  SV(ImmutableSet.of("Suceava"), "SV"),
  B(ImmutableSet.of("Bucure\u0219ti"), "B"),
  VL(ImmutableSet.of("V\u00e2lcea"), "VL"),
  OT(ImmutableSet.of("Olt"), "OT"),
  VS(ImmutableSet.of("Vaslui"), "VS"),
  IF(ImmutableSet.of("Ilfov"), "IF"),
  MM(ImmutableSet.of("Maramure\u0219"), "MM"),
  BT(ImmutableSet.of("Boto\u0219ani"), "BT"),
  IS(ImmutableSet.of("Ia\u0219i"), "IS"),
  GJ(ImmutableSet.of("Gorj"), "GJ"),
  TM(ImmutableSet.of("Timi\u0219"), "TM"),
  HD(ImmutableSet.of("Hunedoara"), "HD"),
  GR(ImmutableSet.of("Giurgiu"), "GR"),
  CV(ImmutableSet.of("Covasna"), "CV"),
  MH(ImmutableSet.of("Mehedin\u021bi"), "MH"),
  AB(ImmutableSet.of("Alba"), "AB"),
  BH(ImmutableSet.of("Bihor"), "BH"),
  GL(ImmutableSet.of("Gala\u021bi"), "GL"),
  MS(ImmutableSet.of("Mure\u0219"), "MS"),
  SB(ImmutableSet.of("Sibiu"), "SB"),
  CL(ImmutableSet.of("C\u0103l\u0103ra\u0219i"), "CL"),
  AG(ImmutableSet.of("Arge\u0219"), "AG"),
  CS(ImmutableSet.of("Cara\u0219-Severin"), "CS"),
  VN(ImmutableSet.of("Vrancea"), "VN"),
  IL(ImmutableSet.of("Ialomi\u021ba"), "IL"),
  DB(ImmutableSet.of("D\u00e2mbovi\u021ba"), "DB"),
  BZ(ImmutableSet.of("Buz\u0103u"), "BZ"),
  CJ(ImmutableSet.of("Cluj"), "CJ"),
  SM(ImmutableSet.of("Satu Mare"), "SM"),
  PH(ImmutableSet.of("Prahova"), "PH");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Constants are built once when the enum class loads. An empty names set would make
   * iterator().next() throw and fail initialization of the whole enum, so each constant needs at
   * least one name.
   */
  RomanianCounty(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.RO;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return names;
  }
}
