/*
 * Stores Spain's ISO 3166-2 subdivisions, mixing one-letter and two-letter codes, each with one or
 * more names and ES as the country. The constructor fixes code, names and the default once, and
 * the getters only read them. Names are plain strings, so bracketed alternates and asterisks
 * become part of the returned text, and some names recur under different codes.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2 Subdivision ES
 */
public enum SpainProvince implements Subdivision{

  AV("AV", ImmutableSet.of("\u00c1vila")),
  CT("CT", ImmutableSet.of("Catalunya [Catalu\u00f1a]")),
  AL("AL", ImmutableSet.of("Almer\u00eda")),
  CL("CL", ImmutableSet.of("Castilla y Le\u00f3n")),
  BA("BA", ImmutableSet.of("Badajoz")),
  MA("MA", ImmutableSet.of("M\u00e1laga")),
  ZA("ZA", ImmutableSet.of("Zamora")),
  GU("GU", ImmutableSet.of("Guadalajara")),
  T("T",  ImmutableSet.of("Tarragona [Tarragona]")),
  /**
   * Brackets are literal: getDefaultName for GI returns "Girona [Gerona]", and getAliases holds
   * that one string, not two separate names.
   */
  GI("GI", ImmutableSet.of("Girona [Gerona]")),
  CM("CM", ImmutableSet.of("Castilla-La Mancha")),
  /**
   * With two names the default is whichever the set iterates first, so the set's order, not the
   * asterisk, decides what getDefaultName reports for VI.
   */
  VI("VI", ImmutableSet.of("Araba*", "\u00c1lava")),
  NA("NA", ImmutableSet.of("Nafarroa*", "Navarra")),
  M("M", ImmutableSet.of("Madrid")),
  Z("Z", ImmutableSet.of("Zaragoza")),
  CR("CR", ImmutableSet.of("Ciudad Real")),
  IB("IB", ImmutableSet.of("Illes Balears [Islas Baleares]")),
  AS("AS", ImmutableSet.of("Asturias, Principado de")),
  CU("CU", ImmutableSet.of("Cuenca")),
  CE("CE", ImmutableSet.of("Ceuta")),
  LU("LU", ImmutableSet.of("Lugo [Lugo]")),
  SS("SS", ImmutableSet.of("Gipuzkoa*")),
  CO("CO", ImmutableSet.of("C\u00f3rdoba")),
  /**
   * Both spellings stay separate aliases because they differ as strings.
   */
  VC("VC", ImmutableSet.of("Valenciana, Comunidad", "Valenciana, Comunitat*")),
  TO("TO", ImmutableSet.of("Toledo")),
  /**
   * La Rioja is also the name of LO, and Cantabria belongs to both S and CB, so a name alone does
   * not pick out one constant.
   */
  RI("RI", ImmutableSet.of("La Rioja")),
  B("B", ImmutableSet.of("Barcelona [Barcelona]")),
  SA("SA", ImmutableSet.of("Salamanca")),
  GA("GA", ImmutableSet.of("Galicia [Galicia]")),
  GR("GR", ImmutableSet.of("Granada")),
  ML("ML", ImmutableSet.of("Melilla")),
  SO("SO", ImmutableSet.of("Soria")),
  TE("TE", ImmutableSet.of("Teruel")),
  CS("CS", ImmutableSet.of("Castell\u00f3*", "Castell\u00f3n")),
  AN("AN", ImmutableSet.of("Andaluc\u00eda")),
  LE("LE", ImmutableSet.of("Le\u00f3n")),
  /**
   * The ñ characters come from Unicode escapes and are stored as real letters, brackets included.
   */
  C("C", ImmutableSet.of("A Coru\u00f1a [La Coru\u00f1a]")),
  SG("SG", ImmutableSet.of("Segovia")),
  EX("EX", ImmutableSet.of("Extremadura")),
  NC("NC", ImmutableSet.of("Nafarroako Foru Komunitatea*", "Navarra, Comunidad Foral de")),
  H("H", ImmutableSet.of("Huelva")),
  OR("OR", ImmutableSet.of("Ourense [Orense]")),
  S("S", ImmutableSet.of("Cantabria")),
  J("J", ImmutableSet.of("Ja\u00e9n")),
  AB("AB", ImmutableSet.of("Albacete")),
  V("V", ImmutableSet.of("Valencia", "Val\u00e8ncia*")),
  L("L", ImmutableSet.of("Lleida [L\u00e9rida]")),
  BU("BU", ImmutableSet.of("Burgos")),
  P("P", ImmutableSet.of("Palencia")),
  AR("AR", ImmutableSet.of("Arag\u00f3n")),
  CA("CA", ImmutableSet.of("C\u00e1diz")),
  LO("LO", ImmutableSet.of("La Rioja")),
  MU("MU", ImmutableSet.of("Murcia")),
  CB("CB", ImmutableSet.of("Cantabria")),
  VA("VA", ImmutableSet.of("Valladolid")),
  PO("PO", ImmutableSet.of("Pontevedra [Pontevedra]")),
  MD("MD", ImmutableSet.of("Madrid, Comunidad de")),
  HU("HU", ImmutableSet.of("Huesca")),
  GC("GC", ImmutableSet.of("Las Palmas")),
  TF("TF", ImmutableSet.of("Santa Cruz de Tenerife")),
  CC("CC", ImmutableSet.of("C\u00e1ceres")),
  PM("PM", ImmutableSet.of("Balears [Baleares]")),
  PV("PV", ImmutableSet.of("Euskal Herria", "Pa\u00eds Vasco")),
  SE("SE", ImmutableSet.of("Sevilla")),
  MC("MC", ImmutableSet.of("Murcia, Regi\u00f3n de")),
  A("A", ImmutableSet.of("Alacant*", "Alicante")),
  CN("CN", ImmutableSet.of("Canarias")),
  BI("BI", ImmutableSet.of("Bizkaia*")),
  O("O", ImmutableSet.of("Asturias"));


  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SpainProvince(String code, Set<String> names) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // An empty name set would make next() throw and fail enum initialization; duplicate names
    // within one constant collapse to a single alias.
    this.defaultName = this.names.iterator().next();
  }

  @Override public CountryCode getCountryCode() {
    return CountryCode.ES;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getDefaultName() {
    return defaultName;
  }

  @Override public Set<String> getAliases() {
    // The alias set includes the default name, so a caller matching against aliases need not test
    // getDefaultName separately.
    return names;
  }

}
