/*
 * Maps each Slovenian municipality, as an enum constant, to its three-digit code string and a set
 * of local names, and reports CountryCode.SI for all of them. Every constant is built by the
 * shared constructor, which copies the name set and takes its first element as the default name.
 * The getters only return these stored final values, so each constant is fixed once the enum class
 * is initialized. Constants are not listed in code order, so values() and ordinal() follow this
 * listing, not the numeric codes.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Constant names are the code with an underscore in front, because a Java identifier cannot start
 * with a digit. valueOf therefore needs the prefixed form: valueOf("_054") returns the Krško
 * constant, while valueOf("054") throws IllegalArgumentException. To find a constant by its code,
 * compare getCode() instead.
 */
public enum SiMunicipality implements Subdivision {
  /**
   * Each entry passes a one-element name set and a code that keeps its leading zero as text.
   * Storing 054 as an int would turn it into 54 and lose the three-digit form that every code here
   * has.
   */
  _054(ImmutableSet.of("Krško"), "054"),
  _112(ImmutableSet.of("Slovenj Gradec"), "112"),
  _012(ImmutableSet.of("Cerklje na Gorenjskem"), "012"),
  _187(ImmutableSet.of("Velika Polana"), "187"),
  _161(ImmutableSet.of("Hodoš"), "161"),
  _185(ImmutableSet.of("Trnovska Vas"), "185"),
  _025(ImmutableSet.of("Dravograd"), "025"),
  _146(ImmutableSet.of("Železniki"), "146"),
  _193(ImmutableSet.of("Žužemberk"), "193"),
  _105(ImmutableSet.of("Rogašovci"), "105"),
  _083(ImmutableSet.of("Nazarje"), "083"),
  _155(ImmutableSet.of("Dobrna"), "155"),
  _058(ImmutableSet.of("Lenart"), "058"),
  _002(ImmutableSet.of("Beltinci"), "002"),
  _158(ImmutableSet.of("Grad"), "158"),
  _130(ImmutableSet.of("Trebnje"), "130"),
  _169(ImmutableSet.of("Miklavž na Dravskem Polju"), "169"),
  /**
   * Mirna (212) and Mirna Peč (170) are separate constants whose names share a prefix, so only an
   * exact match on the full name string tells them apart. The same holds for Ribnica (104) and
   * Ribnica na Pohorju (177).
   */
  _212(ImmutableSet.of("Mirna"), "212"),
  _170(ImmutableSet.of("Mirna Peč"), "170"),
  _127(ImmutableSet.of("Štore"), "127"),
  _065(ImmutableSet.of("Loška Dolina"), "065"),
  _061(ImmutableSet.of("Ljubljana"), "061"),
  _046(ImmutableSet.of("Kobarid"), "046"),
  _003(ImmutableSet.of("Bled"), "003"),
  _210(ImmutableSet.of("Sveti Jurij v Slovenskih Goricah"), "210"),
  _175(ImmutableSet.of("Prevalje"), "175"),
  _009(ImmutableSet.of("Brežice"), "009"),
  _128(ImmutableSet.of("Tolmin"), "128"),
  _039(ImmutableSet.of("Ivančna Gorica"), "039"),
  _167(ImmutableSet.of("Lovrenc na Pohorju"), "167"),
  _142(ImmutableSet.of("Zagorje ob Savi"), "142"),
  _032(ImmutableSet.of("Grosuplje"), "032"),
  _119(ImmutableSet.of("Šentjernej"), "119"),
  _060(ImmutableSet.of("Litija"), "060"),
  _123(ImmutableSet.of("Škofljica"), "123"),
  _181(ImmutableSet.of("Sveta Ana"), "181"),
  _184(ImmutableSet.of("Tabor"), "184"),
  _172(ImmutableSet.of("Podlehnik"), "172"),
  _162(ImmutableSet.of("Horjul"), "162"),
  _090(ImmutableSet.of("Piran"), "090"),
  _174(ImmutableSet.of("Prebold"), "174"),
  _144(ImmutableSet.of("Zreče"), "144"),
  _043(ImmutableSet.of("Kamnik"), "043"),
  _086(ImmutableSet.of("Odranci"), "086"),
  _094(ImmutableSet.of("Postojna"), "094"),
  _053(ImmutableSet.of("Kranjska Gora"), "053"),
  _194(ImmutableSet.of("Šmartno pri Litiji"), "194"),
  _207(ImmutableSet.of("Gorje"), "207"),
  _064(ImmutableSet.of("Logatec"), "064"),
  _041(ImmutableSet.of("Jesenice"), "041"),
  _015(ImmutableSet.of("Črenšovci"), "015"),
  _016(ImmutableSet.of("Črna na Koroškem"), "016"),
  _110(ImmutableSet.of("Sevnica"), "110"),
  _078(ImmutableSet.of("Moravske Toplice"), "078"),
  _066(ImmutableSet.of("Loški Potok"), "066"),
  _044(ImmutableSet.of("Kanal"), "044"),
  _180(ImmutableSet.of("Solčava"), "180"),
  _137(ImmutableSet.of("Vitanje"), "137"),
  _148(ImmutableSet.of("Benedikt"), "148"),
  _008(ImmutableSet.of("Brezovica"), "008"),
  _107(ImmutableSet.of("Rogatec"), "107"),
  _109(ImmutableSet.of("Semič"), "109"),
  _186(ImmutableSet.of("Trzin"), "186"),
  _121(ImmutableSet.of("Škocjan"), "121"),
  _149(ImmutableSet.of("Bistrica ob Sotli"), "149"),
  _020(ImmutableSet.of("Dobrepolje"), "020"),
  _029(ImmutableSet.of("Gornja Radgona"), "029"),
  _036(ImmutableSet.of("Idrija"), "036"),
  /**
   * A hyphenated name such as Hoče-Slivnica is one set element, not two aliases, so its alias set
   * has one entry and the text Hoče alone is not among its aliases.
   */
  _160(ImmutableSet.of("Hoče-Slivnica"), "160"),
  _201(ImmutableSet.of("Renče-Vogrsko"), "201"),
  _085(ImmutableSet.of("Novo Mesto"), "085"),
  _095(ImmutableSet.of("Preddvor"), "095"),
  _017(ImmutableSet.of("Črnomelj"), "017"),
  _106(ImmutableSet.of("Rogaška Slatina"), "106"),
  _013(ImmutableSet.of("Cerknica"), "013"),
  _056(ImmutableSet.of("Kuzma"), "056"),
  _077(ImmutableSet.of("Moravče"), "077"),
  _068(ImmutableSet.of("Lukovica"), "068"),
  _168(ImmutableSet.of("Markovci"), "168"),
  _179(ImmutableSet.of("Sodražica"), "179"),
  _153(ImmutableSet.of("Cerkvenjak"), "153"),
  _117(ImmutableSet.of("Šenčur"), "117"),
  _183(ImmutableSet.of("Šempeter-Vrtojba"), "183"),
  _005(ImmutableSet.of("Borovnica"), "005"),
  _159(ImmutableSet.of("Hajdina"), "159"),
  _082(ImmutableSet.of("Naklo"), "082"),
  _027(ImmutableSet.of("Gorenja vas-Poljane"), "027"),
  _075(ImmutableSet.of("Miren-Kostanjevica"), "075"),
  _157(ImmutableSet.of("Dolenjske Toplice"), "157"),
  _202(ImmutableSet.of("Središče ob Dravi"), "202"),
  _209(ImmutableSet.of("Rečica ob Savinji"), "209"),
  _129(ImmutableSet.of("Trbovlje"), "129"),
  _089(ImmutableSet.of("Pesnica"), "089"),
  _182(ImmutableSet.of("Sveti Andraž v Slovenskih Goricah"), "182"),
  _037(ImmutableSet.of("Ig"), "037"),
  _189(ImmutableSet.of("Vransko"), "189"),
  _050(ImmutableSet.of("Koper"), "050"),
  _055(ImmutableSet.of("Kungota"), "055"),
  _191(ImmutableSet.of("Žetale"), "191"),
  _138(ImmutableSet.of("Vodice"), "138"),
  _163(ImmutableSet.of("Jezersko"), "163"),
  _087(ImmutableSet.of("Ormož"), "087"),
  _049(ImmutableSet.of("Komen"), "049"),
  _069(ImmutableSet.of("Majšperk"), "069"),
  _178(ImmutableSet.of("Selnica ob Dravi"), "178"),
  _135(ImmutableSet.of("Videm"), "135"),
  _014(ImmutableSet.of("Cerkno"), "014"),
  _115(ImmutableSet.of("Starše"), "115"),
  _038(ImmutableSet.of("Ilirska Bistrica"), "038"),
  _139(ImmutableSet.of("Vojnik"), "139"),
  _111(ImmutableSet.of("Sežana"), "111"),
  _048(ImmutableSet.of("Kočevje"), "048"),
  _125(ImmutableSet.of("Šmartno ob Paki"), "125"),
  _114(ImmutableSet.of("Slovenske Konjice"), "114"),
  _113(ImmutableSet.of("Slovenska Bistrica"), "113"),
  _156(ImmutableSet.of("Dobrovnik"), "156"),
  _100(ImmutableSet.of("Radenci"), "100"),
  _165(ImmutableSet.of("Kostel"), "165"),
  _063(ImmutableSet.of("Ljutomer"), "063"),
  _092(ImmutableSet.of("Podčetrtek"), "092"),
  _001(ImmutableSet.of("Ajdovščina"), "001"),
  _143(ImmutableSet.of("Zavrč"), "143"),
  _030(ImmutableSet.of("Gornji Grad"), "030"),
  _131(ImmutableSet.of("Tržič"), "131"),
  _204(ImmutableSet.of("Sveta Trojica v Slovenskih Goricah"), "204"),
  _198(ImmutableSet.of("Makole"), "198"),
  _034(ImmutableSet.of("Hrastnik"), "034"),
  _205(ImmutableSet.of("Sveti Tomaž"), "205"),
  _136(ImmutableSet.of("Vipava"), "136"),
  _141(ImmutableSet.of("Vuzenica"), "141"),
  _147(ImmutableSet.of("Žiri"), "147"),
  _151(ImmutableSet.of("Braslovče"), "151"),
  _103(ImmutableSet.of("Ravne na Koroškem"), "103"),
  _132(ImmutableSet.of("Turnišče"), "132"),
  _211(ImmutableSet.of("Šentrupert"), "211"),
  _007(ImmutableSet.of("Brda"), "007"),
  _022(ImmutableSet.of("Dol pri Ljubljani"), "022"),
  _195(ImmutableSet.of("Apače"), "195"),
  _208(ImmutableSet.of("Log-Dragomer"), "208"),
  _026(ImmutableSet.of("Duplek"), "026"),
  _067(ImmutableSet.of("Luče"), "067"),
  _035(ImmutableSet.of("Hrpelje-Kozina"), "035"),
  _196(ImmutableSet.of("Cirkulane"), "196"),
  _028(ImmutableSet.of("Gorišnica"), "028"),
  _019(ImmutableSet.of("Divača"), "019"),
  _192(ImmutableSet.of("Žirovnica"), "192"),
  _004(ImmutableSet.of("Bohinj"), "004"),
  _042(ImmutableSet.of("Juršinci"), "042"),
  /**
   * Sveti Jurij (116) and Sveti Jurij v Slovenskih Goricah (210) are different constants with
   * different codes, and the shorter name is also a prefix of the longer one.
   */
  _116(ImmutableSet.of("Sveti Jurij"), "116"),
  _190(ImmutableSet.of("Žalec"), "190"),
  _171(ImmutableSet.of("Oplotnica"), "171"),
  _070(ImmutableSet.of("Maribor"), "070"),
  _045(ImmutableSet.of("Kidričevo"), "045"),
  _177(ImmutableSet.of("Ribnica na Pohorju"), "177"),
  _057(ImmutableSet.of("Laško"), "057"),
  _102(ImmutableSet.of("Radovljica"), "102"),
  _188(ImmutableSet.of("Veržej"), "188"),
  _108(ImmutableSet.of("Ruše"), "108"),
  _010(ImmutableSet.of("Tišina"), "010"),
  _080(ImmutableSet.of("Murska Sobota"), "080"),
  _031(ImmutableSet.of("Gornji Petrovci"), "031"),
  _040(ImmutableSet.of("Izola"), "040"),
  _033(ImmutableSet.of("Šalovci"), "033"),
  _011(ImmutableSet.of("Celje"), "011"),
  _101(ImmutableSet.of("Radlje ob Dravi"), "101"),
  _079(ImmutableSet.of("Mozirje"), "079"),
  _118(ImmutableSet.of("Šentilj"), "118"),
  _134(ImmutableSet.of("Velike Lašče"), "134"),
  _091(ImmutableSet.of("Pivka"), "091"),
  _104(ImmutableSet.of("Ribnica"), "104"),
  _152(ImmutableSet.of("Cankova"), "152"),
  _200(ImmutableSet.of("Poljčane"), "200"),
  _122(ImmutableSet.of("Škofja Loka"), "122"),
  _140(ImmutableSet.of("Vrhnika"), "140"),
  _021(ImmutableSet.of("Dobrova-Polhov Gradec"), "021"),
  _023(ImmutableSet.of("Domžale"), "023"),
  _006(ImmutableSet.of("Bovec"), "006"),
  _173(ImmutableSet.of("Polzela"), "173"),
  _073(ImmutableSet.of("Metlika"), "073"),
  _097(ImmutableSet.of("Puconci"), "097"),
  _088(ImmutableSet.of("Osilnica"), "088"),
  _098(ImmutableSet.of("Rače-Fram"), "098"),
  _120(ImmutableSet.of("Šentjur"), "120"),
  _154(ImmutableSet.of("Dobje"), "154"),
  _176(ImmutableSet.of("Razkrižje"), "176"),
  _059(ImmutableSet.of("Lendava"), "059"),
  _051(ImmutableSet.of("Kozje"), "051"),
  _062(ImmutableSet.of("Ljubno"), "062"),
  _081(ImmutableSet.of("Muta"), "081"),
  _133(ImmutableSet.of("Velenje"), "133"),
  _206(ImmutableSet.of("Šmarješke Toplice"), "206"),
  _072(ImmutableSet.of("Mengeš"), "072"),
  _047(ImmutableSet.of("Kobilje"), "047"),
  _199(ImmutableSet.of("Mokronog-Trebelno"), "199"),
  _164(ImmutableSet.of("Komenda"), "164"),
  _076(ImmutableSet.of("Mislinja"), "076"),
  _197(ImmutableSet.of("Kosanjevica na Krki"), "197"),
  _052(ImmutableSet.of("Kranj"), "052"),
  _124(ImmutableSet.of("Šmarje pri Jelšah"), "124"),
  _203(ImmutableSet.of("Straža"), "203"),
  _074(ImmutableSet.of("Mežica"), "074"),
  _126(ImmutableSet.of("Šoštanj"), "126"),
  _096(ImmutableSet.of("Ptuj"), "096"),
  _099(ImmutableSet.of("Radeče"), "099"),
  _071(ImmutableSet.of("Medvode"), "071"),
  _024(ImmutableSet.of("Dornava"), "024"),
  _166(ImmutableSet.of("Križevci"), "166"),
  _018(ImmutableSet.of("Destrnik"), "018"),
  _084(ImmutableSet.of("Nova Gorica"), "084"),
  _093(ImmutableSet.of("Podvelka"), "093"),
  /**
   * The semicolon closes the constant list, and new constants go before it. Appending keeps the
   * ordinals of earlier constants, while inserting in the middle shifts every later ordinal and
   * the order that values() returns.
   */
  _150(ImmutableSet.of("Bloke"), "150");

  /**
   * Runs once per constant during enum class initialization, in listing order. The default name
   * depends on the set's iteration order, and ImmutableSet.of iterates in insertion order, so for
   * of("A", "B") the default would be "A". An empty set makes iterator().next() throw
   * NoSuchElementException, which would fail the whole enum's initialization, so every entry needs
   * at least one name.
   */
  SiMunicipality(Set<String> names, String code) {
    this.code = code;
    // copyOf yields an immutable set even if a caller passed a mutable Set, so the aliases
    // returned later cannot change under the constant.
    this.localNames = ImmutableSet.copyOf(names);
    // Must run after localNames is assigned, since it reads that field. With the single-name sets
    // used here, the default name equals the only alias.
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SI;
  }

  @Override
  public String getCode() {
    return code;
  }

  /**
   * These fields are declared after the constructor, which Java allows. Being final, each must be
   * assigned exactly once in the constructor, or the enum does not compile.
   */
  private final ImmutableSet<String> localNames;
  /**
   * Always an element of localNames, because it is taken from that set's iterator.
   */
  private final String defaultName;
  private final String code;

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return localNames;
  }
}
