/*
 * Resolves country input given as an ISO code or an English name to a CountryCode, never returning
 * the UNDEFINED constant. A name index is built once at class load, keyed by each defined code's
 * lower-cased name, with codes that share a name ranked so officially assigned ones come first.
 * Input of two or three characters is treated as a code, and any other length as a name.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.neovisionaries.i18n.CountryCode;

import java.util.EnumSet;
import java.util.Optional;

public final class CountryCodes {
  /**
   * Ranks codes by assignment status from officially assigned down to unused, so name lookups
   * prefer real codes.
   */
  private static final Ordering<CountryCode> ASSIGNMENT_ORDER = Ordering.explicit(
    CountryCode.Assignment.OFFICIALLY_ASSIGNED,
    CountryCode.Assignment.USER_ASSIGNED,
    CountryCode.Assignment.EXCEPTIONALLY_RESERVED,
    CountryCode.Assignment.TRANSITIONALLY_RESERVED,
    CountryCode.Assignment.INDETERMINATELY_RESERVED,
    CountryCode.Assignment.NOT_USED)
    .onResultOf(CountryCode::getAssignment);

  private static final ImmutableSet<CountryCode> DEFINED_COUNTRY_CODES =
    Sets.immutableEnumSet(EnumSet.complementOf(EnumSet.of(CountryCode.UNDEFINED)));

  /**
   * Static fields initialize in textual order, so DEFINED_COUNTRY_CODES must stay above this
   * index, which reads it.
   */
  private static final Multimap<String, CountryCode> COUNTRY_CODES_BY_NAME = ImmutableListMultimap
    .<String, CountryCode>builder()
    .orderValuesBy(ASSIGNMENT_ORDER)
    .putAll(Multimaps.index(getDefinedCountryCodes(), country -> country.getName().toLowerCase()))
    .build();

  private CountryCodes() {
    throw new AssertionError();
  }

  public static ImmutableSet<CountryCode> getDefinedCountryCodes() {
    return DEFINED_COUNTRY_CODES;
  }

  public static Optional<CountryCode> findByName(String name) {
    // Lower-cases the input to match the index keys, so matching ignores case; a null name throws.
    return COUNTRY_CODES_BY_NAME.get(name.toLowerCase())
      .stream()
      .findFirst();
  }

  public static Optional<CountryCode> findByCode(String code) {
    if (Strings.isNullOrEmpty(code)) {
      return Optional.empty();
    }
    // filterDefined maps any result outside the defined set, including null, to empty.
    return filterDefined(CountryCode.getByCode(code));
  }

  public static Optional<CountryCode> findByCodeOrName(String value) {
    if (Strings.isNullOrEmpty(value)) {
      return Optional.empty();
    }
    if (value.length() == 2 || value.length() == 3) {
      return findByCode(value);
    }
    return findByName(value);
  }

  public static String resolveCountryName(String value) {
    final Optional<CountryCode> resolvedCountryCode = findByCodeOrName(value);
    if (resolvedCountryCode.isPresent()) {
      return resolvedCountryCode.get().getName();
    }
    // Unresolved, null or empty input comes back unchanged, so a misspelled name passes through.
    return value;
  }

  private static Optional<CountryCode> filterDefined(CountryCode code) {
    if (getDefinedCountryCodes().contains(code)) {
      return Optional.of(code);
    }
    return Optional.empty();
  }
}
