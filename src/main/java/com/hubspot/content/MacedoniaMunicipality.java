/*
 * Enumerates the municipalities of one country as Subdivision values, each constant pairing a
 * two-digit code with a set of names. The constructor builds each constant's state once, at class
 * load: it copies the name set and picks the default name from it. After that the four accessors
 * only read those final fields. The country code is the same for every constant and is returned
 * rather than stored.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MacedoniaMunicipality implements Subdivision {

  /**
   * Constant names carry a leading underscore because a Java identifier cannot start with a digit,
   * while the code argument keeps the bare digits with their leading zero, so _07 yields "07".
   * Constants are not in numeric order, and values() and ordinal() follow this listing: _07 is
   * ordinal 0 and _02 is ordinal 2.
   */
  _07(ImmutableSet.of("Bosilovo"), "07"),
  _08(ImmutableSet.of("Brvenica"), "08"),
  _02(ImmutableSet.of("Aračinovo"), "02"),
  _61(ImmutableSet.of("Plasnica"), "61"),
  _85(ImmutableSet.of("Skopje"), "85"),
  _16(ImmutableSet.of("Vrapčište"), "16"),
  _50(ImmutableSet.of("Mavrovo i Rostuša"), "50"),
  _35(ImmutableSet.of("Jegunovce"), "35"),
  _34(ImmutableSet.of("Ilinden"), "34"),
  _64(ImmutableSet.of("Radoviš"), "64"),
  _75(ImmutableSet.of("Tearce"), "75"),
  _41(ImmutableSet.of("Konče"), "41"),
  _59(ImmutableSet.of("Petrovec"), "59"),
  _14(ImmutableSet.of("Vinica"), "14"),
  _37(ImmutableSet.of("Karbinci"), "37"),
  _65(ImmutableSet.of("Rankovce"), "65"),
  _44(ImmutableSet.of("Kriva Palanka"), "44"),
  _66(ImmutableSet.of("Resen"), "66"),
  _06(ImmutableSet.of("Bogovinje"), "06"),
  _72(ImmutableSet.of("Struga"), "72"),
  _42(ImmutableSet.of("Kočani"), "42"),
  _81(ImmutableSet.of("Češinovo-Obleševo"), "81"),
  _46(ImmutableSet.of("Kruševo"), "46"),
  _22(ImmutableSet.of("Debarca"), "22"),
  _13(ImmutableSet.of("Veles"), "13"),
  _69(ImmutableSet.of("Sveti Nikole"), "69"),
  _49(ImmutableSet.of("Lozovo"), "49"),
  _78(ImmutableSet.of("Centar Župa"), "78"),
  _48(ImmutableSet.of("Lipkovo"), "48"),
  _25(ImmutableSet.of("Demir Hisar"), "25"),
  _33(ImmutableSet.of("Zrnovci"), "33"),
  _19(ImmutableSet.of("Gostivar"), "19"),
  _71(ImmutableSet.of("Staro Nagoričane"), "71"),
  _80(ImmutableSet.of("Čaška"), "80"),
  _74(ImmutableSet.of("Studeničani"), "74"),
  _55(ImmutableSet.of("Novaci"), "55"),
  _82(ImmutableSet.of("Čučer Sandevo"), "82"),
  _10(ImmutableSet.of("Valandovo"), "10"),
  _83(ImmutableSet.of("Štip"), "83"),
  _51(ImmutableSet.of("Makedonska Kamenica"), "51"),
  _20(ImmutableSet.of("Gradsko"), "20"),
  _26(ImmutableSet.of("Dojran"), "26"),
  _24(ImmutableSet.of("Demir Kapija"), "24"),
  _52(ImmutableSet.of("Makedonski Brod"), "52"),
  _45(ImmutableSet.of("Krivogaštani"), "45"),
  _62(ImmutableSet.of("Prilep"), "62"),
  _47(ImmutableSet.of("Kumanovo"), "47"),
  _04(ImmutableSet.of("Bitola"), "04"),
  _56(ImmutableSet.of("Novo Selo"), "56"),
  _32(ImmutableSet.of("Zelenikovo"), "32"),
  _36(ImmutableSet.of("Kavadarci"), "36"),
  _40(ImmutableSet.of("Kičevo"), "40"),
  _53(ImmutableSet.of("Mogila"), "53"),
  _03(ImmutableSet.of("Berovo"), "03"),
  _67(ImmutableSet.of("Rosoman"), "67"),
  _23(ImmutableSet.of("Delčevo"), "23"),
  _27(ImmutableSet.of("Dolneni"), "27"),
  _43(ImmutableSet.of("Kratovo"), "43"),
  _12(ImmutableSet.of("Vevčani"), "12"),
  _21(ImmutableSet.of("Debar"), "21"),
  _76(ImmutableSet.of("Tetovo"), "76"),
  _73(ImmutableSet.of("Strumica"), "73"),
  _30(ImmutableSet.of("Želino"), "30"),
  _60(ImmutableSet.of("Pehčevo"), "60"),
  _70(ImmutableSet.of("Sopište"), "70"),
  _05(ImmutableSet.of("Bogdanci"), "05"),
  _11(ImmutableSet.of("Vasilevo"), "11"),
  _54(ImmutableSet.of("Negotino"), "54"),
  _18(ImmutableSet.of("Gevgelija"), "18"),
  _63(ImmutableSet.of("Probištip"), "63"),
  _58(ImmutableSet.of("Ohrid"), "58");

  /**
   * Holds every name for the constant, and getAliases hands out this same instance.
   */
  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Copying into an ImmutableSet keeps later changes to the argument from reaching the constant.
   * The default name is whatever the iterator yields first, so with the single-name sets used here
   * it is that one name. An empty set would make next() throw NoSuchElementException and fail the
   * enum's initialization.
   */
  private MacedoniaMunicipality(Set<String> nameSet, String code) {
    this.code = code;
    names = ImmutableSet.copyOf(nameSet);
    defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.MK;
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
