/*
 * Lists Czech subdivisions as Subdivision values, each holding a code and a set of alias names,
 * with two-letter codes such as PA alongside three-character codes such as 103. The constructor
 * copies the aliases and takes the first as the default name, and the getters return these stored
 * values, reporting CZ as the country for every constant. Declaration order is not sorted by code,
 * so values() and ordinal() follow the listing below rather than code order.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/*
* Administrative Divisions of Czech Republic.
*/
public enum CzechDistrict implements Subdivision {
    /**
     * A code starting with a digit gets an underscore in the constant name, so _103 carries code
     * 103; letter-only codes such as PA are used unchanged as names.
     */
    _103(ImmutableSet.of("Praha 3"), "103"),
    _522(ImmutableSet.of("Ji\u010d\u00edn"), "522"),
    _422(ImmutableSet.of("Chomutov"), "422"),
    _20B(ImmutableSet.of("P\u0159\u00edbram"), "20B"),
    _613(ImmutableSet.of("Pelh\u0159imov"), "613"),
    _316(ImmutableSet.of("Strakonice"), "316"),
    PA(ImmutableSet.of("Pardubick\u00fd kraj"), "PA"),
    PL(ImmutableSet.of("Plze\u0148sk\u00fd kraj"), "PL"),
    _512(ImmutableSet.of("Jablonec nad Nisou"), "512"),
    _208(ImmutableSet.of("Nymburk"), "208"),
    _511(ImmutableSet.of("\u010cesk\u00e1 L\u00edpa"), "511"),
    US(ImmutableSet.of("\u00dasteck\u00fd kraj"), "US"),
    _104(ImmutableSet.of("Praha 4"), "104"),
    _723(ImmutableSet.of("Vset\u00edn"), "723"),
    _712(ImmutableSet.of("Olomouc"), "712"),
    _204(ImmutableSet.of("Kol\u00edn"), "204"),
    _514(ImmutableSet.of("Semily"), "514"),
    _315(ImmutableSet.of("Prachatice"), "315"),
    _623(ImmutableSet.of("Brno-venkov"), "623"),
    _625(ImmutableSet.of("Hodon\u00edn"), "625"),
    _426(ImmutableSet.of("Teplice"), "426"),
    _532(ImmutableSet.of("Pardubice"), "532"),
    /**
     * Codes are not all numeric: Praha 10 through Praha 15 use 10A through 10F, so code must stay
     * a String and sorts and compares as text.
     */
    _10F(ImmutableSet.of("Praha 15"), "10F"),
    VY(ImmutableSet.of("Vyso\u010dina"), "VY"),
    _105(ImmutableSet.of("Praha 5"), "105"),
    _20A(ImmutableSet.of("Praha-z\u00e1pad"), "20A"),
    _621(ImmutableSet.of("Blansko"), "621"),
    _513(ImmutableSet.of("Liberec"), "513"),
    MO(ImmutableSet.of("Moravskoslezsk\u00fd kraj"), "MO"),
    ZL(ImmutableSet.of("Zl\u00ednsk\u00fd kraj"), "ZL"),
    _205(ImmutableSet.of("Kutn\u00e1 Hora"), "205"),
    _525(ImmutableSet.of("Trutnov"), "525"),
    _533(ImmutableSet.of("Svitavy"), "533"),
    _803(ImmutableSet.of("Karvin\u00e1"), "803"),
    JC(ImmutableSet.of("Jiho\u010desk\u00fd kraj"), "JC"),
    _724(ImmutableSet.of("Zl\u00edn"), "724"),
    _10E(ImmutableSet.of("Praha 14"), "10E"),
    _106(ImmutableSet.of("Praha 6"), "106"),
    _312(ImmutableSet.of("\u010cesk\u00fd Krumlov"), "312"),
    _324(ImmutableSet.of("Plze\u0148-jih"), "324"),
    _314(ImmutableSet.of("P\u00edsek"), "314"),
    _622(ImmutableSet.of("Brno-m\u011bsto"), "622"),
    _534(ImmutableSet.of("\u00dast\u00ed nad Orlic\u00ed"), "534"),
    _806(ImmutableSet.of("Ostrava m\u011bsto"), "806"),
    _713(ImmutableSet.of("Prost\u011bjov"), "713"),
    PR(ImmutableSet.of("Praha, hlavn\u00ed me\u0161to"), "PR"),
    _202(ImmutableSet.of("Beroun"), "202"),
    _313(ImmutableSet.of("Jind\u0159ich\u016fv Hradec"), "313"),
    _10D(ImmutableSet.of("Praha 13"), "10D"),
    _531(ImmutableSet.of("Chrudim"), "531"),
    _107(ImmutableSet.of("Praha 7"), "107"),
    ST(ImmutableSet.of("St\u0159edo\u010desk\u00fd kraj"), "ST"),
    _611(ImmutableSet.of("Havl\u00ed\u010dk\u016fv Brod"), "611"),
    _323(ImmutableSet.of("Plze\u0148-m\u011bsto"), "323"),
    _322(ImmutableSet.of("Klatovy"), "322"),
    _209(ImmutableSet.of("Praha-v\u00fdchod"), "209"),
    _711(ImmutableSet.of("Jesen\u00edk"), "711"),
    _714(ImmutableSet.of("P\u0159erov"), "714"),
    /**
     * The alias contains an apostrophe, which needs no escaping inside a Java string literal.
     */
    _615(ImmutableSet.of("\u017dd'\u00e1r nad S\u00e1zavou"), "615"),
    _524(ImmutableSet.of("Rychnov nad Kn\u011b\u017enou"), "524"),
    _10C(ImmutableSet.of("Praha 12"), "10C"),
    _413(ImmutableSet.of("Sokolov"), "413"),
    _108(ImmutableSet.of("Praha 8"), "108"),
    _423(ImmutableSet.of("Litom\u011b\u0159ice"), "423"),
    _722(ImmutableSet.of("Uhersk\u00e9 Hradi\u0161t\u011b"), "722"),
    KA(ImmutableSet.of("Karlovarsk\u00fd kraj"), "KA"),
    _804(ImmutableSet.of("Nov\u00fd Ji\u010d\u00edn"), "804"),
    _612(ImmutableSet.of("Jihlava"), "612"),
    LI(ImmutableSet.of("Libereck\u00fd kraj"), "LI"),
    _721(ImmutableSet.of("Krom\u011b\u0159\u00ed\u017e"), "721"),
    _614(ImmutableSet.of("T\u0159eb\u00ed\u010d"), "614"),
    _427(ImmutableSet.of("\u00dast\u00ed nad Labem"), "427"),
    _325(ImmutableSet.of("Plze\u0148-sever"), "325"),
    _20C(ImmutableSet.of("Rakovn\u00edk"), "20C"),
    _801(ImmutableSet.of("Brunt\u00e1l"), "801"),
    _421(ImmutableSet.of("D\u011b\u010d\u00edn"), "421"),
    _802(ImmutableSet.of("Fr\u00fddek M\u00edstek"), "802"),
    _10B(ImmutableSet.of("Praha 11"), "10B"),
    _101(ImmutableSet.of("Praha 1"), "101"),
    _109(ImmutableSet.of("Praha 9"), "109"),
    KR(ImmutableSet.of("Kr\u00e1lov\u00e9hradeck\u00fd kraj"), "KR"),
    _201(ImmutableSet.of("Bene\u0161ov"), "201"),
    _206(ImmutableSet.of("M\u011bln\u00edk"), "206"),
    _327(ImmutableSet.of("Tachov"), "327"),
    _521(ImmutableSet.of("Hradec Kr\u00e1lov\u00e9"), "521"),
    _207(ImmutableSet.of("Mlad\u00e1 Boleslav"), "207"),
    _627(ImmutableSet.of("Znojmo"), "627"),
    _523(ImmutableSet.of("N\u00e1chod"), "523"),
    _626(ImmutableSet.of("Vy\u0161kov"), "626"),
    _10A(ImmutableSet.of("Praha 10"), "10A"),
    _102(ImmutableSet.of("Praha 2"), "102"),
    _321(ImmutableSet.of("Doma\u017elice"), "321"),
    _203(ImmutableSet.of("Kladno"), "203"),
    _326(ImmutableSet.of("Rokycany"), "326"),
    _805(ImmutableSet.of("Opava"), "805"),
    _715(ImmutableSet.of("\u0160umperk"), "715"),
    _425(ImmutableSet.of("Most"), "425"),
    _424(ImmutableSet.of("Louny"), "424"),
    _311(ImmutableSet.of("\u010cesk\u00e9 Bud\u011bjovice"), "311"),
    _411(ImmutableSet.of("Cheb"), "411"),
    _412(ImmutableSet.of("Karlovy Vary"), "412"),
    JM(ImmutableSet.of("Jihomoravsk\u00fd kraj"), "JM"),
    OL(ImmutableSet.of("Olomouck\u00fd kraj"), "OL"),
    _317(ImmutableSet.of("T\u00e1bor"), "317"),
    /**
     * The semicolon ends the constant list; a new constant goes before it, separated by a comma.
     */
    _624(ImmutableSet.of("B\u0159eclav"), "624");

    /**
     * Alias names; every constant here supplies exactly one, so each set has a single element.
     */
    private final ImmutableSet<String> cities;
    /**
     * The first alias, fixed at construction.
     */
    private final String defaultName;
    private final String code;

    /**
     * Runs once per constant during class initialization; copyOf lets the caller pass any Set
     * while the field keeps an immutable one.
     */
    CzechDistrict(Set<String> aliases, String code) {
        this.code = code;
        this.cities = ImmutableSet.copyOf(aliases);
        // Takes the first element of the copy; with one alias per constant, as in _422 with
        // Chomutov, the default name equals that alias. An empty alias set would make next() throw
        // NoSuchElementException and fail initialization of the whole enum.
        this.defaultName = cities.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        // Same for every constant, so it is returned directly rather than stored per constant.
        return CountryCode.CZ;
    }

    @Override
    public String getCode() {
        // Returns the code as given, e.g. 20B for _20B, without the underscore of the constant
        // name.
        return code;
    }

    @Override
    public String getDefaultName() {
        return defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // Returns the stored set itself rather than a new copy.
        return cities;
    }
}
