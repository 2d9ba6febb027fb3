/*
 * Lists Cape Verde's subdivisions as Subdivision constants. Each constant pairs a bare code of one
 * or two letters with exactly one name and reports CV as its country. The name set is built once
 * per constant in the constructor, and its first element is cached as the default name. Every
 * getter then returns stored state without further work.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Each constant's name equals its code, so CapeVerdeMunicipality.valueOf("PR") returns the same
 * constant whose getCode() is "PR".
 */
public enum CapeVerdeMunicipality implements Subdivision {
  /**
   * B and S are the only one-letter codes listed. Like every other entry, each has one name, which
   * is also its default.
   */
  B(ImmutableSet.of("Ilhas de Barlavento"), "B"),
  TS(ImmutableSet.of("Tarrafal de São Nicolau"), "TS"),
  MA(ImmutableSet.of("Maio"), "MA"),
  BV(ImmutableSet.of("Boa Vista"), "BV"),
  SL(ImmutableSet.of("Sal"), "SL"),
  PN(ImmutableSet.of("Porto Novo"), "PN"),
  CR(ImmutableSet.of("Santa Cruz"), "CR"),
  SO(ImmutableSet.of("São Lourenço dos Órgãos"), "SO"),
  RB(ImmutableSet.of("Ribeira Brava"), "RB"),
  PR(ImmutableSet.of("Praia"), "PR"),
  TA(ImmutableSet.of("Tarrafal"), "TA"),
  RS(ImmutableSet.of("Ribeira Grande de Santiago"), "RS"),
  SF(ImmutableSet.of("São Filipe"), "SF"),
  RG(ImmutableSet.of("Ribeira Grande"), "RG"),
  BR(ImmutableSet.of("Brava"), "BR"),
  SS(ImmutableSet.of("São Salvador do Mundo"), "SS"),
  MO(ImmutableSet.of("Mosteiros"), "MO"),
  SV(ImmutableSet.of("São Vicente"), "SV"),
  S(ImmutableSet.of("Ilhas de Sotavento"), "S"),
  CA(ImmutableSet.of("Santa Catarina"), "CA"),
  CF(ImmutableSet.of("Santa Catarina do Fogo"), "CF"),
  SD(ImmutableSet.of("São Domingos"), "SD"),
  PA(ImmutableSet.of("Paul"), "PA"),
  SM(ImmutableSet.of("São Miguel"), "SM");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  CapeVerdeMunicipality(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // With a single alias per constant, the default name is that alias, for example SO gives "São
    // Lourenço dos Órgãos". An empty set would throw NoSuchElementException during enum loading.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CV;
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
    // Returns the same immutable set on every call, shared by all callers.
    return names;
  }
}
