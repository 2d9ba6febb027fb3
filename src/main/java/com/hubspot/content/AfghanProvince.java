/*
 * Lists Afghanistan's provinces as Subdivision constants, each holding a code and a set of names.
 * The constructor copies the names into an ImmutableSet and takes the first element it iterates as
 * the default name. Every constant reports country code AF, and getAliases returns the whole name
 * set, so it includes the default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum AfghanProvince implements Subdivision {
  KAB(ImmutableSet.of("Kābul"), "KAB"),
  FRA(ImmutableSet.of("Farāh"), "FRA"),
  NUR(ImmutableSet.of("Nūristān"), "NUR"),
  SAM(ImmutableSet.of("Samangān"), "SAM"),
  GHA(ImmutableSet.of("Ghaznī"), "GHA"),
  PIA(ImmutableSet.of("Paktiyā"), "PIA"),
  HEL(ImmutableSet.of("Helmand"), "HEL"),
  LAG(ImmutableSet.of("Laghmān"), "LAG"),
  ZAB(ImmutableSet.of("Zābul"), "ZAB"),
  NAN(ImmutableSet.of("Nangarhār"), "NAN"),
  BAL(ImmutableSet.of("Balkh"), "BAL"),
  PAN(ImmutableSet.of("Panjshayr"), "PAN"),
  DAY(ImmutableSet.of("Dāykundī"), "DAY"),
  BDG(ImmutableSet.of("Bādghīs"), "BDG"),
  WAR(ImmutableSet.of("Wardak"), "WAR"),
  KAN(ImmutableSet.of("Kandahār"), "KAN"),
  BAM(ImmutableSet.of("Bāmyān"), "BAM"),
  BDS(ImmutableSet.of("Badakhshān"), "BDS"),
  JOW(ImmutableSet.of("Jowzjān"), "JOW"),
  KDZ(ImmutableSet.of("Kunduz"), "KDZ"),
  KNR(ImmutableSet.of("Kunaṟ"), "KNR"),
  BGL(ImmutableSet.of("Baghlān"), "BGL"),
  URU(ImmutableSet.of("Uruzgān"), "URU"),
  PAR(ImmutableSet.of("Parwān"), "PAR"),
  SAR(ImmutableSet.of("Sar-e Pul"), "SAR"),
  KHO(ImmutableSet.of("Khōst"), "KHO"),
  PKA(ImmutableSet.of("Paktīkā"), "PKA"),
  NIM(ImmutableSet.of("Nīmrōz"), "NIM"),
  TAK(ImmutableSet.of("Takhār"), "TAK"),
  FYB(ImmutableSet.of("Fāryāb"), "FYB"),
  GHO(ImmutableSet.of("Ghōr"), "GHO"),
  HER(ImmutableSet.of("Herāt"), "HER"),
  KAP(ImmutableSet.of("Kāpīsā"), "KAP"),
  LOG(ImmutableSet.of("Lōgar"), "LOG");

  /**
   * Each constant passes one name, so this set has a single element, which is also defaultName.
   */
  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Storing the copy rather than the caller's set means later changes to the argument cannot
   * affect the constant.
   */
  AfghanProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // An empty names set would make next() throw NoSuchElementException while the enum class
    // loads, so every constant needs at least one name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.AF;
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
