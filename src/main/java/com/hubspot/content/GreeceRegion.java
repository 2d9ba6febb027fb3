/*
 * Lists Greece's regions and prefectures as Subdivision constants, each with its code and a single
 * name. The constructor stores the names as an immutable set and takes its first entry as the
 * default name. The getters then return these values unchanged, with GR as the country for every
 * constant.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GreeceRegion implements Subdivision {
    /**
     * Codes that start with a digit cannot be Java identifiers, so those constants carry a leading
     * underscore while the code string keeps the plain value, e.g. _43 returns "43" from getCode()
     * and _06 keeps its leading zero as "06".
     */
    _43(ImmutableSet.of("Magnisía"), "43"),
    I(ImmutableSet.of("Attikí"), "I"),
    M(ImmutableSet.of("Krítí"), "M"),
    _92(ImmutableSet.of("Lasíthi"), "92"),
    E(ImmutableSet.of("Thessalía"), "E"),
    K(ImmutableSet.of("Voreío Aigaío"), "K"),
    _42(ImmutableSet.of("Lárisa"), "42"),
    _59(ImmutableSet.of("Pélla"), "59"),
    _54(ImmutableSet.of("Thessaloníki"), "54"),
    _06(ImmutableSet.of("Fthiótida"), "06"),
    _34(ImmutableSet.of("Préveza"), "34"),
    L(ImmutableSet.of("Notío Aigaío"), "L"),
    _16(ImmutableSet.of("Lakonía"), "16"),
    /**
     * A1 has the same name as I, so getDefaultName() alone does not tell these two apart; only
     * getCode() ("A1" versus "I") does.
     */
    A1(ImmutableSet.of("Attikí"), "A1"),
    _11(ImmutableSet.of("Argolída"), "11"),
    _15(ImmutableSet.of("Korinthía"), "15"),
    _21(ImmutableSet.of("Zákynthos"), "21"),
    _07(ImmutableSet.of("Fokída"), "07"),
    _51(ImmutableSet.of("Grevená"), "51"),
    _94(ImmutableSet.of("Chaniá"), "94"),
    _14(ImmutableSet.of("Ileía"), "14"),
    _04(ImmutableSet.of("Évvoia"), "04"),
    _69(ImmutableSet.of("Ágion Óros"), "69"),
    _73(ImmutableSet.of("Ródopi"), "73"),
    _85(ImmutableSet.of("Chíos"), "85"),
    _57(ImmutableSet.of("Kilkís"), "57"),
    H(ImmutableSet.of("Steréa Elláda"), "H"),
    _05(ImmutableSet.of("Evrytanía"), "05"),
    _03(ImmutableSet.of("Voiotía"), "03"),
    _33(ImmutableSet.of("Ioánnina"), "33"),
    _82(ImmutableSet.of("Kykládes"), "82"),
    _53(ImmutableSet.of("Imathía"), "53"),
    _64(ImmutableSet.of("Chalkidikí"), "64"),
    _17(ImmutableSet.of("Messinía"), "17"),
    _62(ImmutableSet.of("Sérres"), "62"),
    _44(ImmutableSet.of("Tríkala"), "44"),
    _63(ImmutableSet.of("Flórina"), "63"),
    _84(ImmutableSet.of("Sámos"), "84"),
    A(ImmutableSet.of("Anatolikí Makedonía kai Thráki"), "A"),
    _22(ImmutableSet.of("Kérkyra"), "22"),
    _81(ImmutableSet.of("Dodekánisa"), "81"),
    _72(ImmutableSet.of("Xánthi"), "72"),
    _71(ImmutableSet.of("Évros"), "71"),
    C(ImmutableSet.of("Dytikí Makedonía"), "C"),
    _56(ImmutableSet.of("Kastoriá"), "56"),
    F(ImmutableSet.of("Ionía Nísia"), "F"),
    G(ImmutableSet.of("Dytikí Elláda"), "G"),
    _93(ImmutableSet.of("Rethýmnis"), "93"),
    _23(ImmutableSet.of("Kefallinía"), "23"),
    _41(ImmutableSet.of("Kardítsa"), "41"),
    _91(ImmutableSet.of("Irakleío"), "91"),
    D(ImmutableSet.of("Ípeiros"), "D"),
    _83(ImmutableSet.of("Lésvos"), "83"),
    B(ImmutableSet.of("Kentrikí Makedonía"), "B"),
    J(ImmutableSet.of("Peloponnísos"), "J"),
    _58(ImmutableSet.of("Kozáni"), "58"),
    _01(ImmutableSet.of("Aitoloakarnanía"), "01"),
    _24(ImmutableSet.of("Lefkáda"), "24"),
    _55(ImmutableSet.of("Kavála"), "55"),
    _61(ImmutableSet.of("Piería"), "61"),
    _31(ImmutableSet.of("Árta"), "31"),
    _32(ImmutableSet.of("Thesprotía"), "32"),
    _52(ImmutableSet.of("Dráma"), "52"),
    _12(ImmutableSet.of("Arkadía"), "12"),
    _13(ImmutableSet.of("Acha\u1e2fa"), "13")
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    GreeceRegion(Set<String> names, String code) {
        this.code = code;
        // Copying into an ImmutableSet means getAliases() hands out a set callers cannot change,
        // whatever Set type the constructor was given.
        this.names = ImmutableSet.copyOf(names);
        // With one name per constant, the default name and the only alias are the same string; an
        // empty set would make next() throw while the enum loads.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GR;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDefaultName() {
        return this.defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // Returns the whole name set, which for every constant here holds just the default name.
        return this.names;
    }
}
