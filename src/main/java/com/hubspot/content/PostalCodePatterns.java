/*
 * Loads one postal-code regular expression per country once, at construction, from the
 * postalCodeData.json classpath resource, and exposes the result as an immutable enum map. Each
 * JSON entry supplies a territory id and a pattern. The id is resolved by code or name and is kept
 * only if it belongs to the defined country codes. Any failure to read, parse or compile aborts
 * construction with an unchecked exception.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.google.common.io.Resources;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.Maps;
import com.neovisionaries.i18n.CountryCode;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

@Singleton
public class PostalCodePatterns {
  private final ImmutableMap<CountryCode, Pattern> postalPatterns;

  @Inject
  public PostalCodePatterns() {
    final Map<CountryCode, Pattern> patternMutableMap = new EnumMap<>(CountryCode.class);

    try (InputStream inputStream = Resources.getResource("postalCodeData.json").openStream()) {
      JsonNode rootNode = new ObjectMapper().readTree(inputStream);
      for (JsonNode code : rootNode) {
        String territoryId = code.get("@territoryId").textValue();
        String countryPattern = code.get("#text").textValue();

        Optional<CountryCode> foundCode = CountryCodes.findByCodeOrName(territoryId);

        // An entry whose id resolves to nothing, or to a code outside the defined set, is skipped
        // without error. A later entry for the same country replaces an earlier one.
        if (foundCode.isPresent() && CountryCodes.getDefinedCountryCodes().contains(foundCode.get())) {
          patternMutableMap.put(foundCode.get(), Pattern.compile(countryPattern));
        }
      }
    } catch (Exception ex) {
      throw Throwables.propagate(ex);
    }

    this.postalPatterns = Maps.immutableEnumMap(patternMutableMap);
  }

  public ImmutableMap<CountryCode, Pattern> getPostalPatterns() {
    return postalPatterns;
  }

  public Optional<Pattern> findPattern(CountryCode code) {
    return Optional.ofNullable((postalPatterns.get(code)));
  }

  /**
   * Returns false when the country has no pattern. Otherwise the whole value must match the
   * pattern, not just part of it.
   */
  public boolean matches3(final CountryCode code, final String value) {
    return findPattern(code)
        .map(p -> p.matcher(value).matches())
        .orElse(false);
  }
}
