/*
 * Lists Russian federal subjects as enum constants, each carrying one or more transliterated names
 * and a code, and exposes them through the Subdivision accessors with country RU. The constructor
 * copies the given names into an ImmutableSet and fixes the first one as the default name. So the
 * order in which a constant lists its spellings decides what getDefaultName returns. Every value
 * is set once when the enum loads, and the getters only return stored fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Most constants give two spellings of one name that differ in transliteration, such as j versus y
 * or an escaped accented letter versus a plain digraph, and both count as aliases. Which spelling
 * becomes the default depends only on position: CHE lists "Chelyabinskaya oblast'" first and gets
 * that y-form, while KGN lists "Kurganskaja oblast'" first and gets the j-form.
 */
public enum RussianRegion implements Subdivision {
  CHE(ImmutableSet.of("Chelyabinskaya oblast'", "\u010celjabinskaja oblast'"), "CHE"),
  IN(ImmutableSet.of("Ingushetiya, Respublika", "Ingu\u0161etija, Respublika"), "IN"),
  KGN(ImmutableSet.of("Kurganskaja oblast'", "Kurganskaya oblast'"), "KGN"),
  CU(ImmutableSet.of("Chuvashskaya Respublika", "\u010cuva\u0161skaja Respublika"), "CU"),
  /**
   * Long name pairs are only wrapped across lines for width. KHM's default is "Hanty-Mansijskij
   * avtonomnyj okrug" because that spelling comes first.
   */
  KHM(ImmutableSet.of(
                        "Hanty-Mansijskij avtonomnyj okrug",
                        "Khanty-Mansiyskiy avtonomnyy okrug"),
      "KHM"),
  YEV(ImmutableSet.of(
                        "Evrejskaja avtonomnaja oblast'",
                        "Yevreyskaya avtonomnaya oblast'"),
      "YEV"),
  KL(ImmutableSet.of("Kalmykija, Respublika", "Kalmykiya, Respublika"), "KL"),
  AL(ImmutableSet.of("Altaj, Respublika", "Altay, Respublika"), "AL"),
  SAK(ImmutableSet.of("Sahalinskaja oblast'", "Sakhalinskaya oblast'"), "SAK"),
  ROS(ImmutableSet.of("Rostovskaja oblast'", "Rostovskaya oblast'"), "ROS"),
  /**
   * SPE, TA, DA, TY, KO and MOW each give a single name, so for them the default name is also the
   * only alias.
   */
  SPE(ImmutableSet.of("Sankt-Peterburg"), "SPE"),
  LIP(ImmutableSet.of("Lipeckaja oblast'", "Lipetskaya oblast'"), "LIP"),
  TA(ImmutableSet.of("Tatarstan, Respublika"), "TA"),
  KEM(ImmutableSet.of("Kemerovskaja oblast'", "Kemerovskaya oblast'"), "KEM"),
  NIZ(ImmutableSet.of("Nizhegorodskaya oblast'", "Ni\u017eegorodskaja oblast'"), "NIZ"),
  TOM(ImmutableSet.of("Tomskaja oblast'", "Tomskaya oblast'"), "TOM"),
  PER(ImmutableSet.of("Permskij kraj", "Permskiy kray"), "PER"),
  STA(ImmutableSet.of("Stavropol'skij kraj", "Stavropol'skiy kray"), "STA"),
  SVE(ImmutableSet.of("Sverdlovskaja oblast'", "Sverdlovskaya oblast'"), "SVE"),
  KHA(ImmutableSet.of("Habarovskij kraj", "Khabarovskiy kray"), "KHA"),
  SA(ImmutableSet.of("Saha, Respublika", "Sakha, Respublika"), "SA"),
  IVA(ImmutableSet.of("Ivanovskaja oblast'", "Ivanovskaya oblast'"), "IVA"),
  TUL(ImmutableSet.of("Tul'skaja oblast'", "Tul'skaya oblast'"), "TUL"),
  DA(ImmutableSet.of("Dagestan, Respublika"), "DA"),
  KIR(ImmutableSet.of("Kirovskaja oblast'", "Kirovskaya oblast'"), "KIR"),
  SE(ImmutableSet.of(
                       "Severnaja Osetija, Respublika",
                       "Severnaya Osetiya, Respublika"),
     "SE"),
  VGG(ImmutableSet.of("Volgogradskaja oblast'", "Volgogradskaya oblast'"), "VGG"),
  ULY(ImmutableSet.of("Ul'janovskaja oblast'", "Ul'yanovskaya oblast'"), "ULY"),
  AMU(ImmutableSet.of("Amurskaja oblast'", "Amurskaya oblast'"), "AMU"),
  ARK(ImmutableSet.of("Arhangel'skaja oblast'", "Arkhangel'skaya oblast'"), "ARK"),
  BRY(ImmutableSet.of("Brjanskaja oblast'", "Bryanskaya oblast'"), "BRY"),
  VOR(ImmutableSet.of("Voronezhskaya oblast'", "Vorone\u017eskaja oblast'"), "VOR"),
  LEN(ImmutableSet.of("Leningradskaja oblast'", "Leningradskaya oblast'"), "LEN"),
  KRS(ImmutableSet.of("Kurskaja oblast'", "Kurskaya oblast'"), "KRS"),
  BU(ImmutableSet.of("Burjatija, Respublika", "Buryatiya, Respublika"), "BU"),
  TYU(ImmutableSet.of("Tjumenskaja oblast'", "Tyumenskaya oblast'"), "TYU"),
  KK(ImmutableSet.of("Hakasija, Respublika", "Khakasiya, Respublika"), "KK"),
  ZAB(ImmutableSet.of("Zabajkal'skij kraj", "Zabaykal'skiy kray"), "ZAB"),
  CHU(ImmutableSet.of("Chukotskiy avtonomnyy okrug", "\u010cukotskij avtonomnyj okrug"), "CHU"),
  KR(ImmutableSet.of("Karelija, Respublika", "Kareliya, Respublika"), "KR"),
  CE(ImmutableSet.of("Chechenskaya Respublika", "\u010ce\u010denskaja Respublika"), "CE"),
  VLG(ImmutableSet.of("Vologodskaja oblast'", "Vologodskaya oblast'"), "VLG"),
  RYA(ImmutableSet.of("Rjazanskaja oblast'", "Ryazanskaya oblast'"), "RYA"),
  PRI(ImmutableSet.of("Primorskij kraj", "Primorskiy kray"), "PRI"),
  AD(ImmutableSet.of("Adygeja, Respublika", "Adygeya, Respublika"), "AD"),
  UD(ImmutableSet.of("Udmurtskaja Respublika", "Udmurtskaya Respublika"), "UD"),
  ALT(ImmutableSet.of("Altajskij kraj", "Altayskiy kray"), "ALT"),
  YAN(ImmutableSet.of(
                        "Jamalo-Neneckij avtonomnyj okrug",
                        "Yamalo-Nenetskiy avtonomnyy okrug"),
      "YAN"),
  MUR(ImmutableSet.of("Murmanskaja oblast'", "Murmanskaya oblast'"), "MUR"),
  YAR(ImmutableSet.of("Jaroslavskaja oblast'", "Yaroslavskaya oblast'"), "YAR"),
  KAM(ImmutableSet.of("Kamchatskiy kray", "Kam\u010datskij kraj"), "KAM"),
  TY(ImmutableSet.of("Tyva, Respublika"), "TY"),
  ORE(ImmutableSet.of("Orenburgskaja oblast'", "Orenburgskaya oblast'"), "ORE"),
  IRK(ImmutableSet.of("Irkutskaja oblast'", "Irkutskaya oblast'"), "IRK"),
  PSK(ImmutableSet.of("Pskovskaja oblast'", "Pskovskaya oblast'"), "PSK"),
  MAG(ImmutableSet.of("Magadanskaja oblast'", "Magadanskaya oblast'"), "MAG"),
  KYA(ImmutableSet.of("Krasnojarskij kraj", "Krasnoyarskiy kray"), "KYA"),
  BA(ImmutableSet.of("Bashkortostan, Respublika", "Ba\u0161kortostan, Respublika"), "BA"),
  KO(ImmutableSet.of("Komi, Respublika"), "KO"),
  MO(ImmutableSet.of("Mordovija, Respublika", "Mordoviya, Respublika"), "MO"),
  KB(ImmutableSet.of(
                       "Kabardino-Balkarskaja Respublika",
                       "Kabardino-Balkarskaya Respublika"),
     "KB"),
  VLA(ImmutableSet.of("Vladimirskaja oblast'", "Vladimirskaya oblast'"), "VLA"),
  KOS(ImmutableSet.of("Kostromskaja oblast'", "Kostromskaya oblast'"), "KOS"),
  BEL(ImmutableSet.of("Belgorodskaja oblast'", "Belgorodskaya oblast'"), "BEL"),
  SMO(ImmutableSet.of("Smolenskaja oblast'", "Smolenskaya oblast'"), "SMO"),
  TVE(ImmutableSet.of("Tverskaja oblast'", "Tverskaya oblast'"), "TVE"),
  MOS(ImmutableSet.of("Moskovskaja oblast'", "Moskovskaya oblast'"), "MOS"),
  OMS(ImmutableSet.of("Omskaja oblast'", "Omskaya oblast'"), "OMS"),
  SAM(ImmutableSet.of("Samarskaja oblast'", "Samarskaya oblast'"), "SAM"),
  AST(ImmutableSet.of("Astrahanskaja oblast'", "Astrakhanskaya oblast'"), "AST"),
  KC(ImmutableSet.of(
                       "Karachayevo-Cherkesskaya Respublika",
                       "Kara\u010daevo-\u010cerkesskaja Respublika"),
     "KC"),
  MOW(ImmutableSet.of("Moskva"), "MOW"),
  NEN(ImmutableSet.of("Neneckij avtonomnyj okrug", "Nenetskiy avtonomnyy okrug"), "NEN"),
  NVS(ImmutableSet.of("Novosibirskaja oblast'", "Novosibirskaya oblast'"), "NVS"),
  KLU(ImmutableSet.of("Kaluzhskaya oblast'", "Kalu\u017eskaja oblast'"), "KLU"),
  KGD(ImmutableSet.of("Kaliningradskaja oblast'", "Kaliningradskaya oblast'"), "KGD"),
  KDA(ImmutableSet.of("Krasnodarskij kraj", "Krasnodarskiy kray"), "KDA"),
  NGR(ImmutableSet.of("Novgorodskaja oblast'", "Novgorodskaya oblast'"), "NGR"),
  ORL(ImmutableSet.of("Orlovskaja oblast'", "Orlovskaya oblast'"), "ORL"),
  PNZ(ImmutableSet.of("Penzenskaja oblast'", "Penzenskaya oblast'"), "PNZ"),
  /**
   * Here the first spelling carries a letter written as a Unicode escape, and being first, that
   * escaped form becomes the default rather than the plain-ASCII "Mariy El" spelling.
   */
  ME(ImmutableSet.of("Marij \u00c8l, Respublika", "Mariy El, Respublika"), "ME"),
  SAR(ImmutableSet.of("Saratovskaja oblast'", "Saratovskaya oblast'"), "SAR"),
  TAM(ImmutableSet.of("Tambovskaja oblast'", "Tambovskaya oblast'"), "TAM");

  /**
   * names keeps all spellings including the default. defaultName is cached once so getDefaultName
   * does not have to iterate the set on each call.
   */
  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * copyOf turns whatever Set is passed into an ImmutableSet while keeping the element order of
   * the ImmutableSet each constant supplies, so iterator().next() yields the first listed
   * spelling. An empty set would throw here and break loading of the whole enum.
   */
  RussianRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // The country is fixed for the enum type, not chosen per constant, so every region reports RU.
    return CountryCode.RU;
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
    // Returns the stored ImmutableSet itself, which callers cannot modify. It includes the default
    // name too, e.g. two entries for CHE and one for MOW.
    return names;
  }
}
