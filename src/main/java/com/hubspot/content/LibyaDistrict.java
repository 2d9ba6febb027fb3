/*
 * Lists Libya's districts, each with a two-letter code and one name, and reports the country LY
 * for every one of them. The shared constructor stores the name set, takes its first entry as the
 * default name and keeps the code, and the getters return those stored values unchanged.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Subdivisions of Libya with their names and codes. The first name of each is its default name.
 */
public enum LibyaDistrict implements Subdivision {

  WS(ImmutableSet.of("Wādī ash Shāţi\u2019"), "WS"),
  NQ(ImmutableSet.of("An Nuqāţ al Khams"), "NQ"),
  MQ(ImmutableSet.of("Murzuq"), "MQ"),
  DR(ImmutableSet.of("Darnah"), "DR"),
  JU(ImmutableSet.of("Al Jufrah"), "JU"),
  JI(ImmutableSet.of("Al Jafārah"), "JI"),
  NL(ImmutableSet.of("Nālūt"), "NL"),
  JA(ImmutableSet.of("Al Jabal al Akh\u1e11ar"), "JA"),
  GT(ImmutableSet.of("Ghāt"), "GT"),
  MB(ImmutableSet.of("Al Marqab"), "MB"),
  MJ(ImmutableSet.of("Al Marj"), "MJ"),
  WA(ImmutableSet.of("Al Wā\u1e29āt"), "WA"),
  SR(ImmutableSet.of("Surt"), "SR"),
  MI(ImmutableSet.of("Mişrātah"), "MI"),
  BU(ImmutableSet.of("Al Buţnān"), "BU"),
  TB(ImmutableSet.of("Ţarābulus"), "TB"),
  JG(ImmutableSet.of("Al Jabal al Gharbī"), "JG"),
  WD(ImmutableSet.of("Wādī al \u1e28ayāt"), "WD"),
  BA(ImmutableSet.of("Banghāzī"), "BA"),
  KF(ImmutableSet.of("Al Kufrah"), "KF"),
  ZA(ImmutableSet.of("Az Zāwiyah"), "ZA"),
  SB(ImmutableSet.of("Sabhā"), "SB");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  LibyaDistrict(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first element of the copied set. Since each district has one name,
    // the default name equals its only alias.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.LY;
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
