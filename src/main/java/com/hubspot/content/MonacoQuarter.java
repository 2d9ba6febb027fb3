/*
 * Enumerates one country's quarters as Subdivision values, pairing each two-letter code with a
 * name set. The constructor derives the default name from that set, and the accessors return the
 * stored fields and a shared country code.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MonacoQuarter implements Subdivision {

  /**
   * Codes do not always follow the quarter names' initials, for example CO for "La Condamine", so
   * a code cannot be derived from a name.
   */
  MU(ImmutableSet.of("Moulins"), "MU"),
  MC(ImmutableSet.of("Monte-Carlo"), "MC"),
  MG(ImmutableSet.of("Moneghetti"), "MG"),
  SD(ImmutableSet.of("Sainte-Dévote"), "SD"),
  CO(ImmutableSet.of("La Condamine"), "CO"),
  FO(ImmutableSet.of("Fontvieille"), "FO"),
  SO(ImmutableSet.of("La Source"), "SO"),
  MO(ImmutableSet.of("Monaco-Ville"), "MO"),
  CL(ImmutableSet.of("La Colle"), "CL"),
  JE(ImmutableSet.of("Jardin Exotique"), "JE"),
  SR(ImmutableSet.of("Saint-Roman"), "SR"),
  PH(ImmutableSet.of("Port-Hercule"), "PH"),
  MA(ImmutableSet.of("Malbousquet"), "MA"),
  LA(ImmutableSet.of("Larvotto"), "LA"),
  SP(ImmutableSet.of("Spélugues"), "SP"),
  GA(ImmutableSet.of("La Gare"), "GA"),
  VR(ImmutableSet.of("Vallon de la Rousse"), "VR");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  private MonacoQuarter(Set<String> nameSet, String code) {
    this.code = code;
    names = ImmutableSet.copyOf(nameSet);
    defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.MC;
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
    // Callers get the same immutable instance, so no caller can alter what another sees.
    return names;
  }

}
