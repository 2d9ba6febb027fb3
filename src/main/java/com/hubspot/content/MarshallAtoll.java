/*
 * Enumerates one country's subdivisions as Subdivision constants, each built at class load from a
 * single-name set and a code string. Every constant's name matches its code string, so getCode()
 * and name() give the same text, for example "NMK" for NMK.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MarshallAtoll implements Subdivision {

  /**
   * Codes mix lengths: the three-letter ones carry atoll names, while T and L carry "Ratak chain"
   * and "Ralik chain". All of them sit side by side in one flat list.
   */
  NMK(ImmutableSet.of("Namdrik"), "NMK"),
  MIL(ImmutableSet.of("Mili"), "MIL"),
  JAL(ImmutableSet.of("Jaluit"), "JAL"),
  LIB(ImmutableSet.of("Lib"), "LIB"),
  ARN(ImmutableSet.of("Arno"), "ARN"),
  ENI(ImmutableSet.of("Enewetak and Ujelang"), "ENI"),
  EBO(ImmutableSet.of("Ebon"), "EBO"),
  NMU(ImmutableSet.of("Namu"), "NMU"),
  MAJ(ImmutableSet.of("Majuro"), "MAJ"),
  UJA(ImmutableSet.of("Ujae"), "UJA"),
  T(ImmutableSet.of("Ratak chain"), "T"),
  AUR(ImmutableSet.of("Aur"), "AUR"),
  KIL(ImmutableSet.of("Bikini and Kili"), "KIL"),
  ALK(ImmutableSet.of("Ailuk"), "ALK"),
  UTI(ImmutableSet.of("Utrik"), "UTI"),
  MAL(ImmutableSet.of("Maloelap"), "MAL"),
  LAE(ImmutableSet.of("Lae"), "LAE"),
  WTJ(ImmutableSet.of("Wotje"), "WTJ"),
  ALL(ImmutableSet.of("Ailinglaplap"), "ALL"),
  LIK(ImmutableSet.of("Likiep"), "LIK"),
  KWA(ImmutableSet.of("Kwajalein"), "KWA"),
  RON(ImmutableSet.of("Rongelap"), "RON"),
  JAB(ImmutableSet.of("Jabat"), "JAB"),
  L(ImmutableSet.of("Ralik chain"), "L"),
  MEJ(ImmutableSet.of("Mejit"), "MEJ"),
  WTH(ImmutableSet.of("Wotho"), "WTH");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * defaultName is the iterator's first element, which here is the one name each constant passes.
   */
  private MarshallAtoll(Set<String> nameSet, String code) {
    this.code = code;
    names = ImmutableSet.copyOf(nameSet);
    defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.MH;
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
