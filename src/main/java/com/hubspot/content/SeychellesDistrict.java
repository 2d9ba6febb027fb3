/*
 * Enum of districts under country code SC, each holding its two-digit code and a set of alternate
 * spellings returned as aliases. The constructor copies the names and takes the first one iterated
 * as the default name. Every getter only returns stored state, so nothing changes after class
 * initialization.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

@SuppressWarnings("unused")
public enum SeychellesDistrict implements Subdivision {
  /**
   * Constants carry a leading underscore because a Java identifier cannot start with a digit, and
   * the code string omits it, so _25 reports "25". Declaration order is not numeric, so values()
   * and ordinal() do not follow the codes.
   */
  _25(ImmutableSet.of("Roche Caiman", "Roche Caïman", "Ros Kaiman"), "25"),
  _12(ImmutableSet.of("Glacis", "Glasi"), "12"),
  _21(ImmutableSet.of("Porglo", "Port Glaud"), "21"),
  _01(ImmutableSet.of("Ans o Pen", "Anse aux Pins"), "01"),
  _17(ImmutableSet.of("Mon Bikston", "Mont Buxton"), "17"),
  _22(ImmutableSet.of("Saint Louis", "Saint-Louis", "Sen Lwi"), "22"),
  _19(ImmutableSet.of("Plaisance", "Plezans"), "19"),
  _04(ImmutableSet.of("Au Cap", "O Kap"), "04"),
  _14(ImmutableSet.of("Grand Ans Pralen", "Grand Anse Praslin", "Grand'Anse Praslin"), "14"),
  _18(ImmutableSet.of("Mon Fleri", "Mont Fleuri"), "18"),
  _10(ImmutableSet.of("Bel Ombre", "Belonm"), "10"),
  _09(ImmutableSet.of("Bel Air", "Beler"), "09"),
  _13(ImmutableSet.of("Grand Ans Mae", "Grand Anse Mahe", "Grand'Anse Mahé"), "13"),
  _15(ImmutableSet.of("La Digue", "Ladig"), "15"),
  _23(ImmutableSet.of("Takamaka"), "23"),
  _07(ImmutableSet.of("Baie Sainte Anne", "Baie Sainte-Anne", "Be Sent Ann"), "07"),
  _08(ImmutableSet.of("Beau Vallon", "Bovalon"), "08"),
  _11(ImmutableSet.of("Cascade", "Kaskad"), "11"),
  _03(ImmutableSet.of("Ans Etwal", "Anse Etoile", "Anse Étoile"), "03"),
  _05(ImmutableSet.of("Ans Royal", "Anse Royale"), "05"),
  _24(ImmutableSet.of("Lemamel", "Les Mamelles"), "24"),
  _20(ImmutableSet.of("Pointe La Rue", "Pointe Larue", "Pwent Lari"), "20"),
  _02(ImmutableSet.of("Ans Bwalo", "Anse Boileau"), "02"),
  _16(ImmutableSet.of("English River", "La Rivière Anglaise", "Larivyer Anglez"), "16"),
  _06(ImmutableSet.of("Baie Lazare", "Be Lazar"), "06"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SeychellesDistrict(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Needs at least one name, since iterator().next() on an empty set throws and fails loading
    // the whole enum.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SC;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return this.names;
  }
}
