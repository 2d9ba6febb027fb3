/*
 * Lists the regions of Belarus as Subdivision constants, each holding a set of name spellings and
 * a two-letter code, and every constant reports country BY.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BelarusRegion implements Subdivision {
    HR(ImmutableSet.of(
        "Grodnenskaja oblast'",
        "Grodnenskaya oblast'",
        "Hrodzenskaya voblasts'",
        "Hrodzienskaja voblas\u0107"
    ), "HR"),
    HM(ImmutableSet.of(
        "Gorod Minsk",
        "Horad Minsk"
    ), "HM"),
    HO(ImmutableSet.of(
        "Gomel'skaja oblast'",
        "Gomel'skaya oblast'",
        "Homie\u013askaja voblas\u0107",
        "Homyel'skaya voblasts'"
    ), "HO"),
    VI(ImmutableSet.of(
        "Viciebskaja voblas\u0107",
        "Vitebskaja oblast'",
        "Vitebskaya oblast'",
        "Vitsyebskaya voblasts'"
    ), "VI"),
    MI(ImmutableSet.of(
        "Minskaja  voblas\u0107",
        "Minskaja oblast'",
        "Minskaya oblast'",
        "Minskaya voblasts'"
    ), "MI"),
    MA(ImmutableSet.of(
        "Mahilio\u016dskaja voblas\u0107",
        "Mahilyowskaya voblasts'",
        "Mogilevskaja oblast'",
        "Mogilevskaya oblast'"
    ), "MA"),
    BR(ImmutableSet.of(
        "Bresckaja voblas\u0107",
        "Brestskaja oblast'",
        "Brestskaya oblast'",
        "Brestskaya voblasts'"
    ), "BR");

    private final ImmutableSet<String> allNames;
    private final String defaultName;
    private final String code;

    /**
     * The names are copied into an immutable set, and the default name is whichever name that
     * set's iterator yields first, so it follows the set's iteration order rather than a separate
     * argument.
     */
    BelarusRegion(Set<String> names, String code) {
        this.code = code;
        this.allNames = ImmutableSet.copyOf(names);
        this.defaultName = allNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.BY;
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
        // Returns the whole set, so the aliases always include the default name.
        return allNames;
    }
}
