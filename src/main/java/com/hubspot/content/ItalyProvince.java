/*
 * Defines Italian subdivisions as constants that implement Subdivision and all report
 * CountryCode.IT. Each constant pairs an ordered set of names with a code string. Two-letter codes
 * such as "RM" sit in the same enum as numeric codes such as "25". The constructor takes the first
 * listed name as the default, and getAliases returns the whole set, default included. Constants
 * are not sorted by code or name, so values() yields them in the order written here.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Silences Error Prone's ImmutableEnumChecker for this enum; the fields themselves are final and
 * hold immutable sets or strings.
 */
@SuppressWarnings("ImmutableEnumChecker")
public enum ItalyProvince implements Subdivision {
  /**
   * A constant with more than one name: the default is "Bolzano" because it is listed first, and
   * getAliases returns both "Bolzano" and "Bozen".
   */
  BZ(ImmutableSet.of(
    "Bolzano",
    "Bozen"
  ), "BZ"),

  VR(ImmutableSet.of(
    "Verona"
  ), "VR"),

  BI(ImmutableSet.of(
    "Biella"
  ), "BI"),

  AN(ImmutableSet.of(
    "Ancona"
  ), "AN"),

  LT(ImmutableSet.of(
    "Latina"
  ), "LT"),

  SI(ImmutableSet.of(
    "Siena"
  ), "SI"),

  TV(ImmutableSet.of(
    "Treviso"
  ), "TV"),

  AT(ImmutableSet.of(
    "Asti"
  ), "AT"),

  MS(ImmutableSet.of(
    "Massa-Carrara"
  ), "MS"),

  BA(ImmutableSet.of(
    "Bari"
  ), "BA"),

  SS(ImmutableSet.of(
    "Sassari"
  ), "SS"),

  SP(ImmutableSet.of(
    "La Spezia"
  ), "SP"),

  /**
   * Codes that begin with a digit cannot be Java identifiers, so the constant name adds a leading
   * underscore while getCode still returns the bare "75". Callers that need the code should use
   * getCode, not name().
   */
  _75(ImmutableSet.of(
    "Puglia"
  ), "75"),

  PT(ImmutableSet.of(
    "Pistoia"
  ), "PT"),

  GE(ImmutableSet.of(
    "Genova"
  ), "GE"),

  CO(ImmutableSet.of(
    "Como"
  ), "CO"),

  LO(ImmutableSet.of(
    "Lodi"
  ), "LO"),

  FM(ImmutableSet.of(
    "Fermo"
  ), "FM"),

  MB(ImmutableSet.of(
    "Monza e Brianza"
  ), "MB"),

  PI(ImmutableSet.of(
    "Pisa"
  ), "PI"),

  BG(ImmutableSet.of(
    "Bergamo"
  ), "BG"),

  AV(ImmutableSet.of(
    "Avellino"
  ), "AV"),

  CR(ImmutableSet.of(
    "Cremona"
  ), "CR"),

  MI(ImmutableSet.of(
    "Milano"
  ), "MI"),

  CB(ImmutableSet.of(
    "Campobasso"
  ), "CB"),

  _45(ImmutableSet.of(
    "Emilia-Romagna"
  ), "45"),

  UD(ImmutableSet.of(
    "Udine"
  ), "UD"),

  FG(ImmutableSet.of(
    "Foggia"
  ), "FG"),

  PO(ImmutableSet.of(
    "Prato"
  ), "PO"),

  PR(ImmutableSet.of(
    "Parma"
  ), "PR"),

  AQ(ImmutableSet.of(
    "L'Aquila"
  ), "AQ"),

  BN(ImmutableSet.of(
    "Benevento"
  ), "BN"),

  AR(ImmutableSet.of(
    "Arezzo"
  ), "AR"),

  IM(ImmutableSet.of(
    "Imperia"
  ), "IM"),

  /**
   * getDefaultName gives "Trentino-Alto Adige" here; "Trentino-Südtirol" is reachable only through
   * getAliases.
   */
  _32(ImmutableSet.of(
    "Trentino-Alto Adige",
    "Trentino-Südtirol"
  ), "32"),

  PV(ImmutableSet.of(
    "Pavia"
  ), "PV"),

  CI(ImmutableSet.of(
    "Carbonia-Iglesias"
  ), "CI"),

  TO(ImmutableSet.of(
    "Torino"
  ), "TO"),

  SA(ImmutableSet.of(
    "Salerno"
  ), "SA"),

  BO(ImmutableSet.of(
    "Bologna"
  ), "BO"),

  RE(ImmutableSet.of(
    "Reggio Emilia"
  ), "RE"),

  EN(ImmutableSet.of(
    "Enna"
  ), "EN"),

  OG(ImmutableSet.of(
    "Ogliastra"
  ), "OG"),

  SR(ImmutableSet.of(
    "Siracusa"
  ), "SR"),

  RC(ImmutableSet.of(
    "Reggio Calabria"
  ), "RC"),

  PN(ImmutableSet.of(
    "Pordenone"
  ), "PN"),

  PD(ImmutableSet.of(
    "Padova"
  ), "PD"),

  LC(ImmutableSet.of(
    "Lecco"
  ), "LC"),

  PA(ImmutableSet.of(
    "Palermo"
  ), "PA"),

  BT(ImmutableSet.of(
    "Barletta-Andria-Trani"
  ), "BT"),

  _65(ImmutableSet.of(
    "Abruzzo"
  ), "65"),

  VV(ImmutableSet.of(
    "Vibo Valentia"
  ), "VV"),

  SV(ImmutableSet.of(
    "Savona"
  ), "SV"),

  LE(ImmutableSet.of(
    "Lecce"
  ), "LE"),

  _36(ImmutableSet.of(
    "Friuli-Venezia Giulia"
  ), "36"),

  BL(ImmutableSet.of(
    "Belluno"
  ), "BL"),

  KR(ImmutableSet.of(
    "Crotone"
  ), "KR"),

  MC(ImmutableSet.of(
    "Macerata"
  ), "MC"),

  CT(ImmutableSet.of(
    "Catania"
  ), "CT"),

  LU(ImmutableSet.of(
    "Lucca"
  ), "LU"),

  CL(ImmutableSet.of(
    "Caltanissetta"
  ), "CL"),

  _55(ImmutableSet.of(
    "Umbria"
  ), "55"),

  VS(ImmutableSet.of(
    "Medio Campidano"
  ), "VS"),

  _42(ImmutableSet.of(
    "Liguria"
  ), "42"),

  TE(ImmutableSet.of(
    "Teramo"
  ), "TE"),

  VE(ImmutableSet.of(
    "Venezia"
  ), "VE"),

  CN(ImmutableSet.of(
    "Cuneo"
  ), "CN"),

  TP(ImmutableSet.of(
    "Trapani"
  ), "TP"),

  PG(ImmutableSet.of(
    "Perugia"
  ), "PG"),

  RO(ImmutableSet.of(
    "Rovigo"
  ), "RO"),

  MO(ImmutableSet.of(
    "Modena"
  ), "MO"),

  OR(ImmutableSet.of(
    "Oristano"
  ), "OR"),

  _78(ImmutableSet.of(
    "Calabria"
  ), "78"),

  PE(ImmutableSet.of(
    "Pescara"
  ), "PE"),

  _21(ImmutableSet.of(
    "Piemonte"
  ), "21"),

  IS(ImmutableSet.of(
    "Isernia"
  ), "IS"),

  _62(ImmutableSet.of(
    "Lazio"
  ), "62"),

  TR(ImmutableSet.of(
    "Terni"
  ), "TR"),

  FE(ImmutableSet.of(
    "Ferrara"
  ), "FE"),

  RM(ImmutableSet.of(
    "Roma"
  ), "RM"),

  TS(ImmutableSet.of(
    "Trieste"
  ), "TS"),

  _88(ImmutableSet.of(
    "Sardegna"
  ), "88"),

  AG(ImmutableSet.of(
    "Agrigento"
  ), "AG"),

  RG(ImmutableSet.of(
    "Ragusa"
  ), "RG"),

  BS(ImmutableSet.of(
    "Brescia"
  ), "BS"),

  _34(ImmutableSet.of(
    "Veneto"
  ), "34"),

  _67(ImmutableSet.of(
    "Molise"
  ), "67"),

  AL(ImmutableSet.of(
    "Alessandria"
  ), "AL"),

  SO(ImmutableSet.of(
    "Sondrio"
  ), "SO"),

  VI(ImmutableSet.of(
    "Vicenza"
  ), "VI"),

  CA(ImmutableSet.of(
    "Cagliari"
  ), "CA"),

  TN(ImmutableSet.of(
    "Trento"
  ), "TN"),

  VA(ImmutableSet.of(
    "Varese"
  ), "VA"),

  ME(ImmutableSet.of(
    "Messina"
  ), "ME"),

  FR(ImmutableSet.of(
    "Frosinone"
  ), "FR"),

  PC(ImmutableSet.of(
    "Piacenza"
  ), "PC"),

  CH(ImmutableSet.of(
    "Chieti"
  ), "CH"),

  PZ(ImmutableSet.of(
    "Potenza"
  ), "PZ"),

  _25(ImmutableSet.of(
    "Lombardia"
  ), "25"),

  _82(ImmutableSet.of(
    "Sicilia"
  ), "82"),

  RN(ImmutableSet.of(
    "Rimini"
  ), "RN"),

  /**
   * Order decides the default: "Val d'Aoste" is listed first, so it becomes the default name for
   * code "23", even though AO below puts "Aosta" first.
   */
  _23(ImmutableSet.of(
    "Val d'Aoste",
    "Valle d'Aosta"
  ), "23"),

  NA(ImmutableSet.of(
    "Napoli"
  ), "NA"),

  GR(ImmutableSet.of(
    "Grosseto"
  ), "GR"),

  BR(ImmutableSet.of(
    "Brindisi"
  ), "BR"),

  RA(ImmutableSet.of(
    "Ravenna"
  ), "RA"),

  CE(ImmutableSet.of(
    "Caserta"
  ), "CE"),

  AP(ImmutableSet.of(
    "Ascoli Piceno"
  ), "AP"),

  PU(ImmutableSet.of(
    "Pesaro e Urbino"
  ), "PU"),

  TA(ImmutableSet.of(
    "Taranto"
  ), "TA"),

  VB(ImmutableSet.of(
    "Verbano-Cusio-Ossola"
  ), "VB"),

  VT(ImmutableSet.of(
    "Viterbo"
  ), "VT"),

  OT(ImmutableSet.of(
    "Olbia-Tempio"
  ), "OT"),

  _72(ImmutableSet.of(
    "Campania"
  ), "72"),

  /**
   * Default name is "Aosta"; "Aoste" appears only among the aliases.
   */
  AO(ImmutableSet.of(
    "Aosta",
    "Aoste"
  ), "AO"),

  MN(ImmutableSet.of(
    "Mantova"
  ), "MN"),

  _77(ImmutableSet.of(
    "Basilicata"
  ), "77"),

  CZ(ImmutableSet.of(
    "Catanzaro"
  ), "CZ"),

  GO(ImmutableSet.of(
    "Gorizia"
  ), "GO"),

  _57(ImmutableSet.of(
    "Marche"
  ), "57"),

  _52(ImmutableSet.of(
    "Toscana"
  ), "52"),

  NO(ImmutableSet.of(
    "Novara"
  ), "NO"),

  FC(ImmutableSet.of(
    "Forlì-Cesena"
  ), "FC"),

  CS(ImmutableSet.of(
    "Cosenza"
  ), "CS"),

  FI(ImmutableSet.of(
    "Firenze"
  ), "FI"),

  RI(ImmutableSet.of(
    "Rieti"
  ), "RI"),

  LI(ImmutableSet.of(
    "Livorno"
  ), "LI"),

  NU(ImmutableSet.of(
    "Nuoro"
  ), "NU"),

  MT(ImmutableSet.of(
    "Matera"
  ), "MT"),

  /**
   * The semicolon ends the constant list; adding a constant means placing it before this one or
   * moving the semicolon.
   */
  VC(ImmutableSet.of(
    "Vercelli"
  ), "VC");

  /**
   * Takes any Set of names and stores it as an ImmutableSet, so getAliases cannot be used to
   * change a constant's names. The assignment order matters: names must be set before defaultName
   * reads from it.
   */
  ItalyProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Uses the set's iteration order, which for ImmutableSet.of is the order the names were
    // written. A constant given no names would throw NoSuchElementException while the enum loads.
    this.defaultName = this.names.iterator().next();
  }

  /**
   * Holds every known name, including the default, so a name lookup should search this set rather
   * than compare against defaultName alone.
   */
  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Fixed for every constant; the code strings are only meaningful together with this country.
   */
  @Override public CountryCode getCountryCode() {
    return CountryCode.IT;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getDefaultName() {
    return defaultName;
  }

  /**
   * Returns the stored immutable set itself, default name included, so callers see all names in
   * declaration order.
   */
  @Override public Set<String> getAliases() {
    return names;
  }
}
