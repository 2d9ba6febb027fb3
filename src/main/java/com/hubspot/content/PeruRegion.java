/*
 * Describes the 26 subdivisions of Peru under country PE, each with a code and a set of
 * alternative names. The constructor freezes the aliases and takes the first one as the default
 * name, which getDefaultName returns while getAliases returns the whole set.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum PeruRegion implements Subdivision {

    /**
     * LMA and LIM are separate constants. The bare string "Lima" belongs only to LIM, while LMA's
     * default name is "Lima hatun llaqta" because that alias is listed first.
     */
    LMA(ImmutableSet.of("Lima hatun llaqta", "Lima llaqta suyu", "Municipalidad Metropolitana de Lima"), "LMA"),
    SAM(ImmutableSet.of("San Martin", "San Martín"), "SAM"),
    LIM(ImmutableSet.of("Lima"), "LIM"),
    AMA(ImmutableSet.of("Amarumayu", "Amasunu", "Amazonas"), "AMA"),
    LAL(ImmutableSet.of("La Libertad", "Qispi kay"), "LAL"),
    ANC(ImmutableSet.of("Ancash", "Ankashu", "Anqash"), "ANC"),
    PIU(ImmutableSet.of("Piura", "Piwra"), "PIU"),
    MOQ(ImmutableSet.of("Moquegua", "Moqwegwa", "Muqiwa"), "MOQ"),
    APU(ImmutableSet.of("Apurimaq", "Apurímac"), "APU"),
    TAC(ImmutableSet.of("Tacna", "Takna", "Taqna"), "TAC"),
    LOR(ImmutableSet.of("Loreto", "Luritu"), "LOR"),
    MDD(ImmutableSet.of("Madre de Dios", "Mayutata"), "MDD"),
    PAS(ImmutableSet.of("Pasco", "Pasqu"), "PAS"),
    ARE(ImmutableSet.of("Arequipa", "Arikipa", "Ariqipa"), "ARE"),
    CAJ(ImmutableSet.of("Cajamarca", "Kashamarka", "Qajamarka"), "CAJ"),
    LAM(ImmutableSet.of("Lambayeque", "Lampalliqi"), "LAM"),
    ICA(ImmutableSet.of("Ica", "Ika"), "ICA"),
    UCA(ImmutableSet.of("Ucayali", "Ukayali"), "UCA"),
    HUC(ImmutableSet.of("Huánuco", "Wanuku"), "HUC"),
    /**
     * Alias order decides the default name. JUN reports "Hunin", not "Junín", and reordering these
     * strings would change what getDefaultName returns.
     */
    JUN(ImmutableSet.of("Hunin", "Junin", "Junín"), "JUN"),
    HUV(ImmutableSet.of("Huancavelica", "Wankawelika", "Wankawillka"), "HUV"),
    AYA(ImmutableSet.of("Ayacucho", "Ayakuchu", "Ayaquchu"), "AYA"),
    CUS(ImmutableSet.of("Cusco", "Kusku", "Qusqu"), "CUS"),
    TUM(ImmutableSet.of("Tumbes", "Tumpis"), "TUM"),
    PUN(ImmutableSet.of("Puno", "Punu"), "PUN"),
    CAL(ImmutableSet.of("El Callao", "Kallao", "Qallaw"), "CAL");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private PeruRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The first element in insertion order becomes the default name; for CUS that is "Cusco".
        // An alias list with no entries would throw here during enum initialisation.
        this.defaultName = this.names.iterator()
                                     .next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.PE;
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
        // The returned set still contains the default name, so a caller matching input against
        // aliases also matches the default.
        return this.names;
    }
}
