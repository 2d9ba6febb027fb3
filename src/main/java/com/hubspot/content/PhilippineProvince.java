/*
 * Describes the subdivisions of the Philippines under country PH. Each constant carries a code and
 * a set of names, often an English or Spanish form alongside a Filipino form. Constants whose code
 * is numeric (such as "11" or "00") need a leading underscore in the Java identifier, so for those
 * constants name() and getCode() differ. The constructor fixes the aliases and picks the first one
 * as the default name, and the getters only read the stored fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum PhilippineProvince implements Subdivision {
    /**
     * A Java identifier cannot start with a digit, so the constant is _11 while the code string
     * passed in, and returned by getCode(), is "11" without the underscore.
     */
    _11(ImmutableSet.of("Davao (Region XI)", "Rehiyon ng Dabaw"), "11"),
    MAG(ImmutableSet.of("Magindanaw", "Maguindanao"), "MAG"),
    NCO(ImmutableSet.of("Cotabato", "Kotabato"), "NCO"),
    BTG(ImmutableSet.of("Batangas"), "BTG"),
    NUV(ImmutableSet.of("Nueva Vizcaya", "Nuweva Biskaya"), "NUV"),
    DAV(ImmutableSet.of("Davao del Norte", "Hilagang Dabaw"), "DAV"),
    MDC(ImmutableSet.of("Kanlurang Mindoro", "Mindoro Occidental"), "MDC"),
    NER(ImmutableSet.of("Negros Oriental", "Silangang Negros"), "NER"),
    _08(ImmutableSet.of("Eastern Visayas (Region VIII)", "Rehiyon ng Silangang Bisaya"), "08"),
    /**
     * The call is wrapped only for line length. It still builds a two-element set whose first
     * entry, "Cordillera Administrative Region (CAR)", becomes the default name.
     */
    _15(ImmutableSet
                .of("Cordillera Administrative Region (CAR)", "Rehiyon ng Administratibo ng Kordilyera"), "15"),
    MAD(ImmutableSet.of("Marinduke", "Marinduque"), "MAD"),
    BUK(ImmutableSet.of("Bukidnon"), "BUK"),
    CAS(ImmutableSet.of("Camarines Sur", "Timog Kamarines"), "CAS"),
    _05(ImmutableSet.of("Bicol (Region V)", "Rehiyon ng Bikol"), "05"),
    AGS(ImmutableSet.of("Agusan del Sur", "Timog Agusan"), "AGS"),
    ROM(ImmutableSet.of("Romblon"), "ROM"),
    PAM(ImmutableSet.of("Pampanga"), "PAM"),
    LUN(ImmutableSet.of("La Union", "La Unyon"), "LUN"),
    /**
     * The default name comes from the order written, not from any language rule. RIZ defaults to
     * "Risal", and QUE below defaults to "Keson".
     */
    RIZ(ImmutableSet.of("Risal", "Rizal"), "RIZ"),
    APA(ImmutableSet.of("Apayao", "Apayaw"), "APA"),
    /**
     * Here the Filipino form is listed first, so getDefaultName for _09 returns "Rehiyon ng
     * Tangway ng Sambuwangga" rather than the English name.
     */
    _09(ImmutableSet.of("Rehiyon ng Tangway ng Sambuwangga", "Zamboanga Peninsula (Region IX)"), "09"),
    ILN(ImmutableSet.of("Hilagang Iloko", "Ilocos Norte"), "ILN"),
    _06(ImmutableSet.of("Rehiyon ng Kanlurang Bisaya", "Western Visayas (Region VI)"), "06"),
    _13(ImmutableSet.of("Caraga (Region XIII)", "Rehiyon ng Karaga"), "13"),
    NEC(ImmutableSet.of("Kanlurang Negros", "Negros Occidental"), "NEC"),
    ANT(ImmutableSet.of("Antike", "Antique"), "ANT"),
    CAT(ImmutableSet.of("Catanduanes", "Katanduwanes"), "CAT"),
    BIL(ImmutableSet.of("Biliran"), "BIL"),
    SLE(ImmutableSet.of("Katimogang Leyte", "Southern Leyte"), "SLE"),
    DVO(ImmutableSet.of("Davao Occidental", "Kanlurang Dabaw"), "DVO"),
    _40(ImmutableSet.of("Calabarzon (Region IV-A)", "Rehiyon ng Calabarzon"), "40"),
    ILI(ImmutableSet.of("Iloilo"), "ILI"),
    WSA(ImmutableSet.of("Samar"), "WSA"),
    TAW(ImmutableSet.of("Tawi-Tawi"), "TAW"),
    PAN(ImmutableSet.of("Pangasinan"), "PAN"),
    AKL(ImmutableSet.of("Aklan"), "AKL"),
    ZSI(ImmutableSet.of("Sambuwangga Sibugay", "Zamboanga Sibugay"), "ZSI"),
    _02(ImmutableSet.of("Cagayan Valley (Region II)", "Rehiyon ng Lambak ng Kagayan"), "02"),
    QUI(ImmutableSet.of("Kirino", "Quirino"), "QUI"),
    AGN(ImmutableSet.of("Agusan del Norte", "Hilagang Agusan"), "AGN"),
    BAS(ImmutableSet.of("Basilan"), "BAS"),
    TAR(ImmutableSet.of("Tarlac", "Tarlak"), "TAR"),
    _07(ImmutableSet.of("Central Visayas (Region VII)", "Rehiyon ng Gitnang Bisaya"), "07"),
    CAP(ImmutableSet.of("Capiz", "Kapis"), "CAP"),
    CEB(ImmutableSet.of("Cebu", "Sebu"), "CEB"),
    _10(ImmutableSet.of("Northern Mindanao (Region X)", "Rehiyon ng Hilagang Mindanaw"), "10"),
    COM(ImmutableSet.of("Compostela Valley", "Lambak ng Kompostela"), "COM"),
    SUR(ImmutableSet.of("Surigao del Sur", "Timog Surigaw"), "SUR"),
    _01(ImmutableSet.of("Ilocos (Region I)", "Rehiyon ng Iloko"), "01"),
    GUI(ImmutableSet.of("Gimaras", "Guimaras"), "GUI"),
    CAM(ImmutableSet.of("Camiguin", "Kamigin"), "CAM"),
    /**
     * The arguments are split over three lines, but the code is still the string "14". The default
     * name is "Autonomous Region in Muslim Mindanao (ARMM)".
     */
    _14(ImmutableSet
                .of("Autonomous Region in Muslim Mindanao (ARMM)", "Nagsasariling Rehiyon ng Muslim sa Mindanaw"),
            "14"),
    SIG(ImmutableSet.of("Sikihor", "Siquijor"), "SIG"),
    ZMB(ImmutableSet.of("Sambales", "Zambales"), "ZMB"),
    MAS(ImmutableSet.of("Masbate"), "MAS"),
    KAL(ImmutableSet.of("Kalinga"), "KAL"),
    BUL(ImmutableSet.of("Bulacan", "Bulakan"), "BUL"),
    BTN(ImmutableSet.of("Batanes"), "BTN"),
    MDR(ImmutableSet.of("Mindoro Oriental", "Silangang Mindoro"), "MDR"),
    ILS(ImmutableSet.of("Ilocos Sur", "Timog Iloko"), "ILS"),
    IFU(ImmutableSet.of("Ifugao", "Ipugaw"), "IFU"),
    ISA(ImmutableSet.of("Isabela"), "ISA"),
    CAN(ImmutableSet.of("Camarines Norte", "Hilagang Kamarines"), "CAN"),
    LAS(ImmutableSet.of("Lanao del Sur", "Timog Lanaw"), "LAS"),
    DIN(ImmutableSet.of("Dinagat Islands", "Pulo ng Dinagat"), "DIN"),
    SCO(ImmutableSet.of("South Cotabato", "Timog Kotabato"), "SCO"),
    PLW(ImmutableSet.of("Palawan"), "PLW"),
    LAG(ImmutableSet.of("Laguna"), "LAG"),
    BAN(ImmutableSet.of("Bataan"), "BAN"),
    SUK(ImmutableSet.of("Sultan Kudarat"), "SUK"),
    EAS(ImmutableSet.of("Eastern Samar", "Silangang Samar"), "EAS"),
    LEY(ImmutableSet.of("Leyte"), "LEY"),
    MSC(ImmutableSet.of("Kanlurang Misamis", "Misamis Occidental"), "MSC"),
    _41(ImmutableSet.of("Mimaropa (Region IV-B)", "Rehiyon ng Mimaropa"), "41"),
    BEN(ImmutableSet.of("Benget", "Benguet"), "BEN"),
    DAO(ImmutableSet.of("Davao Oriental", "Silangang Dabaw"), "DAO"),
    DAS(ImmutableSet.of("Davao del Sur", "Timog Dabaw"), "DAS"),
    BOH(ImmutableSet.of("Bohol"), "BOH"),
    _12(ImmutableSet.of("Rehiyon ng Soccsksargen", "Soccsksargen (Region XII)"), "12"),
    ZAN(ImmutableSet.of("Hilagang Sambuwangga", "Zamboanga del Norte"), "ZAN"),
    CAG(ImmutableSet.of("Cagayan", "Kagayan"), "CAG"),
    SUN(ImmutableSet.of("Hilagang Surigaw", "Surigao del Norte"), "SUN"),
    /**
     * The code is kept as the string "00", not a number, so the leading zero survives. Treated as
     * an integer it would become 0 and no longer equal the stored code.
     */
    _00(ImmutableSet.of("National Capital Region", "Pambansang Punong Rehiyon"), "00"),
    NSA(ImmutableSet.of("Hilagang Samar", "Northern Samar"), "NSA"),
    AUR(ImmutableSet.of("Aurora"), "AUR"),
    _03(ImmutableSet.of("Central Luzon (Region III)", "Rehiyon ng Gitnang Luson"), "03"),
    CAV(ImmutableSet.of("Cavite", "Kabite"), "CAV"),
    ZAS(ImmutableSet.of("Timog Sambuwangga", "Zamboanga del Sur"), "ZAS"),
    LAN(ImmutableSet.of("Hilagang Lanaw", "Lanao del Norte"), "LAN"),
    NUE(ImmutableSet.of("Nueva Ecija", "Nuweva Esiha"), "NUE"),
    MSR(ImmutableSet.of("Misamis Oriental", "Silangang Misamis"), "MSR"),
    SAR(ImmutableSet.of("Sarangani"), "SAR"),
    SOR(ImmutableSet.of("Sorsogon"), "SOR"),
    ALB(ImmutableSet.of("Albay"), "ALB"),
    MOU(ImmutableSet.of("Lalawigang Bulubundukin", "Mountain Province"), "MOU"),
    ABR(ImmutableSet.of("Abra"), "ABR"),
    SLU(ImmutableSet.of("Sulu"), "SLU"),
    QUE(ImmutableSet.of("Keson", "Quezon"), "QUE");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The constructor is private, as enum constructors must be. Only the constants above supply
     * names and codes, and each constant's values are fixed when the enum class is initialised.
     */
    private PhilippineProvince(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // ImmutableSet iterates in insertion order, so this takes the first alias listed. For
        // example, _00 yields "National Capital Region". An empty set would make next() throw
        // NoSuchElementException and stop the enum from loading.
        this.defaultName = this.names.iterator()
                                     .next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.PH;
    }

    @Override
    public String getCode() {
        // This returns the stored string, not name(). For _41 the result is "41", whereas name()
        // would give "_41", so code-based lookups must use this value.
        return this.code;
    }

    @Override
    public String getDefaultName() {
        // The value is computed once in the constructor, so repeated calls return the same string
        // without touching the alias set.
        return this.defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // The set includes the default name and cannot be modified. For MOU it holds "Lalawigang
        // Bulubundukin" and "Mountain Province".
        return this.names;
    }
}
