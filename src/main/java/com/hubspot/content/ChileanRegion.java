/*
 * Lists Chile's fifteen regions as Subdivision constants. Each constant holds a bare two-letter
 * code and exactly one name, and reports CL as its country. The constructor builds the name set
 * and caches its first element, so the getters just return fixed fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum ChileanRegion implements Subdivision {
  /**
   * RM's full name "Región Metropolitana de Santiago" is its only alias, so it is also the default
   * name returned unchanged.
   */
  RM(ImmutableSet.of("Región Metropolitana de Santiago"), "RM"),
  AT(ImmutableSet.of("Atacama"), "AT"),
  AR(ImmutableSet.of("Araucanía"), "AR"),
  LI(ImmutableSet.of("Libertador General Bernardo O'Higgins"), "LI"),
  BI(ImmutableSet.of("Biobío"), "BI"),
  TA(ImmutableSet.of("Tarapacá"), "TA"),
  CO(ImmutableSet.of("Coquimbo"), "CO"),
  MA(ImmutableSet.of("Magallanes"), "MA"),
  ML(ImmutableSet.of("Maule"), "ML"),
  AP(ImmutableSet.of("Arica y Parinacota"), "AP"),
  AI(ImmutableSet.of("Aysén"), "AI"),
  AN(ImmutableSet.of("Antofagasta"), "AN"),
  VS(ImmutableSet.of("Valparaíso"), "VS"),
  LR(ImmutableSet.of("Los Ríos"), "LR"),
  LL(ImmutableSet.of("Los Lagos"), "LL");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  ChileanRegion(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // Because every constant here has one alias, getDefaultName() and the single element of
    // getAliases() always match; LI gives "Libertador General Bernardo O'Higgins" from both.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CL;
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
    // The same immutable set is returned on each call rather than a new one.
    return names;
  }
}
