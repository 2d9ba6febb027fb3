/*
 * Lists Lithuania's subdivisions: counties with two-letter codes, such as AL, next to numbered
 * municipalities, such as "05". All of them report the country LT. Each constant passes its names
 * and code to the shared constructor, which stores the set, takes its first element as the default
 * name and keeps the code. The getters then return these stored values unchanged, and the
 * constants are not sorted by code.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Subdivisions of Lithuania with their names and codes. The first name of each is its default name.
 */
public enum LithuaniaRegion implements Subdivision {

  /**
   * County entries use their letter code as the constant's name. AL's default name is "Alytaus
   * apskritis", which is distinct from the municipalities "Alytaus miestas" (_02) and "Alytus"
   * (_03).
   */
  AL(ImmutableSet.of("Alytaus apskritis"), "AL"),
  /**
   * A numeric code cannot begin a Java identifier, so the constant gets a leading underscore.
   * getCode still returns the bare two-digit string, here "05".
   */
  _05(ImmutableSet.of("Birštono"), "05"),
  _51(ImmutableSet.of("Telšiai"), "51"),
  UT(ImmutableSet.of("Utenos apskritis"), "UT"),
  /**
   * "Panevėžio miestas" (32) and "Panevėžys" (33) are separate constants with separate codes. A
   * name that looks like either one therefore does not settle which entry is meant; the code does.
   */
  _32(ImmutableSet.of("Panevėžio miestas"), "32"),
  _35(ImmutableSet.of("Plungė"), "35"),
  _28(ImmutableSet.of("Neringa"), "28"),
  _42(ImmutableSet.of("Šalčininkai"), "42"),
  _33(ImmutableSet.of("Panevėžys"), "33"),
  TA(ImmutableSet.of("Tauragės apskritis"), "TA"),
  _25(ImmutableSet.of("Marijampolė"), "25"),
  _10(ImmutableSet.of("Jonava"), "10"),
  KL(ImmutableSet.of("Klaipėdos apskritis"), "KL"),
  _55(ImmutableSet.of("Varėna"), "55"),
  _44(ImmutableSet.of("Šiauliai"), "44"),
  _13(ImmutableSet.of("Kaišiadorys"), "13"),
  _47(ImmutableSet.of("Širvintos"), "47"),
  _18(ImmutableSet.of("Kėdainiai"), "18"),
  KU(ImmutableSet.of("Kauno apskritis"), "KU"),
  _30(ImmutableSet.of("Pakruojis"), "30"),
  _02(ImmutableSet.of("Alytaus miestas"), "02"),
  _36(ImmutableSet.of("Prienai"), "36"),
  _01(ImmutableSet.of("Akmenė"), "01"),
  _37(ImmutableSet.of("Radviliškis"), "37"),
  _09(ImmutableSet.of("Ignalina"), "09"),
  _29(ImmutableSet.of("Pagėgiai"), "29"),
  _21(ImmutableSet.of("Klaipėda"), "21"),
  _16(ImmutableSet.of("Kaunas"), "16"),
  _50(ImmutableSet.of("Tauragė"), "50"),
  _08(ImmutableSet.of("Elektrėnai"), "08"),
  _26(ImmutableSet.of("Mažeikiai"), "26"),
  _27(ImmutableSet.of("Molėtai"), "27"),
  _07(ImmutableSet.of("Druskininkai"), "07"),
  _38(ImmutableSet.of("Raseiniai"), "38"),
  _58(ImmutableSet.of("Vilnius"), "58"),
  _34(ImmutableSet.of("Pasvalys"), "34"),
  _24(ImmutableSet.of("Lazdijai"), "24"),
  _31(ImmutableSet.of("Palangos miestas"), "31"),
  _60(ImmutableSet.of("Zarasai"), "60"),
  _19(ImmutableSet.of("Kelmė"), "19"),
  _17(ImmutableSet.of("Kazlų Rūdos"), "17"),
  _15(ImmutableSet.of("Kauno miestas"), "15"),
  _23(ImmutableSet.of("Kupiškis"), "23"),
  _46(ImmutableSet.of("Šilutė"), "46"),
  _12(ImmutableSet.of("Jurbarkas"), "12"),
  PN(ImmutableSet.of("Panevėžio apskritis"), "PN"),
  _20(ImmutableSet.of("Klaipėdos miestas"), "20"),
  _41(ImmutableSet.of("Šakiai"), "41"),
  _22(ImmutableSet.of("Kretinga"), "22"),
  _39(ImmutableSet.of("Rietavo"), "39"),
  _49(ImmutableSet.of("Švenčionys"), "49"),
  _54(ImmutableSet.of("Utena"), "54"),
  _11(ImmutableSet.of("Joniškis"), "11"),
  _48(ImmutableSet.of("Skuodas"), "48"),
  _40(ImmutableSet.of("Rokiškis"), "40"),
  _56(ImmutableSet.of("Vilkaviškis"), "56"),
  _57(ImmutableSet.of("Vilniaus miestas"), "57"),
  _45(ImmutableSet.of("Šilalė"), "45"),
  _53(ImmutableSet.of("Ukmergė"), "53"),
  _43(ImmutableSet.of("Šiaulių miestas"), "43"),
  TE(ImmutableSet.of("Telšių apskritis"), "TE"),
  _59(ImmutableSet.of("Visaginas"), "59"),
  VL(ImmutableSet.of("Vilniaus apskritis"), "VL"),
  _03(ImmutableSet.of("Alytus"), "03"),
  _04(ImmutableSet.of("Anykščiai"), "04"),
  _06(ImmutableSet.of("Biržai"), "06"),
  _52(ImmutableSet.of("Trakai"), "52"),
  SA(ImmutableSet.of("Šiaulių apskritis"), "SA"),
  _14(ImmutableSet.of("Kalvarijos"), "14"),
  MR(ImmutableSet.of("Marijampolės apskritis"), "MR");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Every constant here passes a single name, so each default name equals its only alias; for
   * example, _58 gets "Vilnius" for both.
   */
  LithuaniaRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Reads the first element of the copied set. An empty set would make next() throw and fail
    // class initialization.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // Returns LT for every constant. Codes such as "01" do not carry the country on their own.
    return CountryCode.LT;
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
    // Returns the stored set itself, default name included.
    return names;
  }
}
