package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.seventeen.common.collect.ArrayListMultimap;
import com.google.seventeen.common.collect.ImmutableListMultimap;
import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.List;
import java.util.Optional;

/**
 * Provides functions for identifying subdivisions associated with a country code.
 */
public final class Subdivisions {

    /**
     * Throws even when reached by reflection, so the class never gets an instance.
     */
    private Subdivisions() {
        throw new AssertionError();
    }

    /**
     * Both indexes are built once, when the class is first loaded, from every defined country.
     */
    private static final ImmutableListMultimap<String, Subdivision> codeIndex = buildCodeIndex();
    private static final ImmutableListMultimap<String, Subdivision> nameIndex = buildNameIndex();

    /**
     * Finds a subdivision by code.
     *
     * @param countryCode the country of the subdivision
     * @param code the subdivision code to search for
     * @return the subdivision associated with the code, or empty
     */
    public static Optional<Subdivision> findByCode(CountryCode countryCode, String code) {
        if (Strings.isNullOrEmpty(code)) {
            return Optional.empty();
        }

        // The code is upper-cased before lookup, so "by" and "BY" ask the registry for the same
        // key.
        return Optional.ofNullable(SubdivisionRegistry.getSubdivision(countryCode, code.toUpperCase()));
    }

    /**
     * Finds a subdivision by name.
     *
     * @param countryCode the country of the subdivision
     * @param name the subdivision name to search for
     * @return the subdivision associated with the name, or empty
     */
    public static Optional<Subdivision> findByDefaultName(CountryCode countryCode, String name) {
        if (Strings.isNullOrEmpty(name)) {
            return Optional.empty();
        }

        // A linear scan where the first match in registry order wins. Only the default name is
        // compared, never the other aliases.
        List<Subdivision> subdivisions = SubdivisionRegistry.getSubdivisions(countryCode);
        if (subdivisions == null) {
            return Optional.empty();
        }

        for (Subdivision subdivision : subdivisions) {
            // Case is ignored, so "bayern" matches "Bayern".
            if (subdivision.getDefaultName().equalsIgnoreCase(name)) {
                return Optional.of(subdivision);
            }
        }

        return Optional.empty();
    }

    /**
     * Finds a subdivision by code or name.
     *
     * @param countryCode the country of the subdivision
     * @param rawValue the subdivision code or name to search for
     * @return the subdivision associated with the value
     */
    public static Optional<Subdivision> findSubdivision(CountryCode countryCode, String rawValue) {
        if (Strings.isNullOrEmpty(rawValue)) {
            return Optional.empty();
        }

        // Both lookups always run, so a value that is one subdivision's code and another's default
        // name is caught below.
        Optional<Subdivision> loadedSubdivision = findByCode(countryCode, rawValue);
        Optional<Subdivision> subdivisionByName = findByDefaultName(countryCode, rawValue);

        // Finding the same subdivision by code and by name is allowed. Two different ones throw
        // instead of picking one.
        if (loadedSubdivision.isPresent() && subdivisionByName.isPresent() && !loadedSubdivision.get().equals(subdivisionByName.get())) {
            throw new IllegalStateException(String.format("Found invalid match of %s subdivision and %s subdivision for %s country and %s subdivision",
                loadedSubdivision.get().getDefaultName(), subdivisionByName.get().getDefaultName(), countryCode.getName(), rawValue));
        }

        // When both lookups agree, the code match is returned.
        if (loadedSubdivision.isPresent()) {
            return loadedSubdivision;
        } else if (subdivisionByName.isPresent()) {
            return subdivisionByName;
        } else {
            return Optional.empty();
        }
    }

    /**
     * Finds a subdivision by either code or name.
     *
     * @param name The name to search for
     * @return ImmutableSet of matching the subdivisions.  Where possible only one will be matched,
     *         however there are a few exceptions where a name is reused between subdivisions.
     */
    public static ImmutableSet<Subdivision> findAllByName(String name){
        if (Strings.isNullOrEmpty(name)) {
            return ImmutableSet.of();
        }

        // Exact, case-sensitive keys across all countries, so a code shared by several countries
        // returns all of them. A subdivision found by both code and name appears once, and code
        // matches come first.
        return ImmutableSet.<Subdivision>builder()
            .addAll(codeIndex.get(name))
            .addAll(nameIndex.get(name))
            .build();
    }

    /**
     * A multimap, because the same code can belong to subdivisions in different countries.
     */
    private static ImmutableListMultimap<String, Subdivision> buildCodeIndex() {
        ArrayListMultimap<String, Subdivision> multimap = ArrayListMultimap.create();

        for (CountryCode countryCode : CountryCodes.getDefinedCountryCodes()) {
            List<Subdivision> subdivisions = SubdivisionRegistry.getSubdivisions(countryCode);

            // A null list means the country has no registered subdivisions, so it is skipped.
            if (subdivisions != null) {
                for (Subdivision subdivision : subdivisions) {
                    multimap.put(subdivision.getCode(), subdivision);
                }
            }
        }

        // The copy keeps insertion order and cannot be changed after class loading.
        return ImmutableListMultimap.copyOf(multimap);
    }

    private static ImmutableListMultimap<String, Subdivision> buildNameIndex() {
        ArrayListMultimap<String, Subdivision> multimap = ArrayListMultimap.create();

        for (CountryCode countryCode : CountryCodes.getDefinedCountryCodes()) {
            List<Subdivision> subdivisions = SubdivisionRegistry.getSubdivisions(countryCode);

            if (subdivisions != null) {
                for (Subdivision subdivision : subdivisions) {
                    // Keyed by default name only. Other aliases are not indexed, so findAllByName
                    // cannot find them.
                    multimap.put(subdivision.getDefaultName(), subdivision);
                }
            }
        }

        return ImmutableListMultimap.copyOf(multimap);
    }
}
