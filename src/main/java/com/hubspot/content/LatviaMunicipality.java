/*
 * Maps each Latvian subdivision to a code, a set of names and the country LV, exposed through the
 * Subdivision interface. Each constant passes its names and code to the shared constructor. The
 * constructor copies the names into a set and picks one of them as the default name, once, when
 * the enum class initializes. The getters only return these stored values, so no call rebuilds or
 * recomputes anything. The constants are not sorted by code, so a caller that wants them in code
 * order has to sort them itself.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Subdivisions of Latvia with their names and codes. The first name of each is its default name.
 */
public enum LatviaMunicipality implements Subdivision {

  /**
   * Constants with a letter code, such as REZ, use the code as the constant's name. A numeric code
   * such as "073" cannot begin a Java identifier, so its constant carries a leading underscore
   * (_073), while getCode still returns "073" without it.
   */
  REZ(ImmutableSet.of("Rēzekne"), "REZ"),
  _073(ImmutableSet.of("Preiļu novads"), "073"),
  _026(ImmutableSet.of("Dobeles novads"), "026"),
  _068(ImmutableSet.of("Olaines novads"), "068"),
  _010(ImmutableSet.of("Auces novads"), "010"),
  _016(ImmutableSet.of("Bauskas novads"), "016"),
  _066(ImmutableSet.of("Nīcas novads"), "066"),
  _051(ImmutableSet.of("Ķeguma novads"), "051"),
  _090(ImmutableSet.of("Sējas novads"), "090"),
  _087(ImmutableSet.of("Salaspils novads"), "087"),
  _050(ImmutableSet.of("Kuldīgas novads"), "050"),
  _018(ImmutableSet.of("Brocēnu novads"), "018"),
  _015(ImmutableSet.of("Balvu novads"), "015"),
  _022(ImmutableSet.of("Cēsu novads"), "022"),
  _043(ImmutableSet.of("Kandavas novads"), "043"),
  _088(ImmutableSet.of("Saldus novads"), "088"),
  _023(ImmutableSet.of("Ciblas novads"), "023"),
  _108(ImmutableSet.of("Viļakas novads"), "108"),
  _056(ImmutableSet.of("Līvānu novads"), "056"),
  _014(ImmutableSet.of("Baltinavas novads"), "014"),
  _062(ImmutableSet.of("Mārupes novads"), "062"),
  _094(ImmutableSet.of("Smiltenes novads"), "094"),
  _095(ImmutableSet.of("Stopiņu novads"), "095"),
  _017(ImmutableSet.of("Beverīnas novads"), "017"),
  _005(ImmutableSet.of("Alojas novads"), "005"),
  _091(ImmutableSet.of("Siguldas novads"), "091"),
  _006(ImmutableSet.of("Alsungas novads"), "006"),
  _065(ImmutableSet.of("Neretas novads"), "065"),
  _081(ImmutableSet.of("Rucavas novads"), "081"),
  _024(ImmutableSet.of("Dagdas novads"), "024"),
  _069(ImmutableSet.of("Ozolnieku novads"), "069"),
  _084(ImmutableSet.of("Rūjienas novads"), "084"),
  _042(ImmutableSet.of("Jēkabpils novads"), "042"),
  _034(ImmutableSet.of("Iecavas novads"), "034"),
  _044(ImmutableSet.of("Kārsavas novads"), "044"),
  _079(ImmutableSet.of("Rojas novads"), "079"),
  _030(ImmutableSet.of("Ērgļu novads"), "030"),
  _080(ImmutableSet.of("Ropažu novads"), "080"),
  _098(ImmutableSet.of("Tērvetes novads"), "098"),
  _096(ImmutableSet.of("Strenču novads"), "096"),
  _089(ImmutableSet.of("Saulkrastu novads"), "089"),
  _047(ImmutableSet.of("Krāslavas novads"), "047"),
  JEL(ImmutableSet.of("Jelgava"), "JEL"),
  _101(ImmutableSet.of("Valkas novads"), "101"),
  _075(ImmutableSet.of("Priekuļu novads"), "075"),
  _046(ImmutableSet.of("Kokneses novads"), "046"),
  _070(ImmutableSet.of("Pārgaujas novads"), "070"),
  _072(ImmutableSet.of("Pļaviņu novads"), "072"),
  _106(ImmutableSet.of("Ventspils novads"), "106"),
  _011(ImmutableSet.of("Ādažu novads"), "011"),
  JUR(ImmutableSet.of("Jūrmala"), "JUR"),
  _039(ImmutableSet.of("Jaunpiebalgas novads"), "039"),
  _061(ImmutableSet.of("Mālpils novads"), "061"),
  _055(ImmutableSet.of("Līgatnes novads"), "055"),
  _049(ImmutableSet.of("Krustpils novads"), "049"),
  _099(ImmutableSet.of("Tukuma novads"), "099"),
  _008(ImmutableSet.of("Amatas novads"), "008"),
  _021(ImmutableSet.of("Cesvaines novads"), "021"),
  _076(ImmutableSet.of("Raunas novads"), "076"),
  _082(ImmutableSet.of("Rugāju novads"), "082"),
  JKB(ImmutableSet.of("Jēkabpils"), "JKB"),
  _052(ImmutableSet.of("Ķekavas novads"), "052"),
  _063(ImmutableSet.of("Mērsraga novads"), "063"),
  _064(ImmutableSet.of("Naukšēnu novads"), "064"),
  _041(ImmutableSet.of("Jelgavas novads"), "041"),
  _110(ImmutableSet.of("Zilupes novads"), "110"),
  _102(ImmutableSet.of("Varakļānu novads"), "102"),
  _045(ImmutableSet.of("Kocēnu novads"), "045"),
  _086(ImmutableSet.of("Salacgrīvas novads"), "086"),
  _085(ImmutableSet.of("Salas novads"), "085"),
  _092(ImmutableSet.of("Skrīveru novads"), "092"),
  _013(ImmutableSet.of("Baldones novads"), "013"),
  LPX(ImmutableSet.of("Liepāja"), "LPX"),
  _067(ImmutableSet.of("Ogres novads"), "067"),
  _097(ImmutableSet.of("Talsu novads"), "097"),
  _078(ImmutableSet.of("Riebiņu novads"), "078"),
  _007(ImmutableSet.of("Alūksnes novads"), "007"),
  _020(ImmutableSet.of("Carnikavas novads"), "020"),
  _100(ImmutableSet.of("Vaiņodes novads"), "100"),
  _037(ImmutableSet.of("Inčukalna novads"), "037"),
  _074(ImmutableSet.of("Priekules novads"), "074"),
  _054(ImmutableSet.of("Limbažu novads"), "054"),
  RIX(ImmutableSet.of("Rīga"), "RIX"),
  _109(ImmutableSet.of("Viļānu novads"), "109"),
  VEN(ImmutableSet.of("Ventspils"), "VEN"),
  DGV(ImmutableSet.of("Daugavpils"), "DGV"),
  _033(ImmutableSet.of("Gulbenes novads"), "033"),
  _040(ImmutableSet.of("Jaunpils novads"), "040"),
  _083(ImmutableSet.of("Rundāles novads"), "083"),
  _029(ImmutableSet.of("Engures novads"), "029"),
  _103(ImmutableSet.of("Vārkavas novads"), "103"),
  _036(ImmutableSet.of("Ilūkstes novads"), "036"),
  _053(ImmutableSet.of("Lielvārdes novads"), "053"),
  _104(ImmutableSet.of("Vecpiebalgas novads"), "104"),
  _019(ImmutableSet.of("Burtnieku novads"), "019"),
  _004(ImmutableSet.of("Aknīstes novads"), "004"),
  _107(ImmutableSet.of("Viesītes novads"), "107"),
  _059(ImmutableSet.of("Madonas novads"), "059"),
  _038(ImmutableSet.of("Jaunjelgavas novads"), "038"),
  _031(ImmutableSet.of("Garkalnes novads"), "031"),
  _001(ImmutableSet.of("Aglonas novads"), "001"),
  _105(ImmutableSet.of("Vecumnieku novads"), "105"),
  _048(ImmutableSet.of("Krimuldas novads"), "048"),
  _093(ImmutableSet.of("Skrundas novads"), "093"),
  _009(ImmutableSet.of("Apes novads"), "009"),
  _002(ImmutableSet.of("Aizkraukles novads"), "002"),
  _025(ImmutableSet.of("Daugavpils novads"), "025"),
  _077(ImmutableSet.of("Rēzeknes novads"), "077"),
  _027(ImmutableSet.of("Dundagas novads"), "027"),
  _057(ImmutableSet.of("Lubānas novads"), "057"),
  _003(ImmutableSet.of("Aizputes novads"), "003"),
  _071(ImmutableSet.of("Pāvilostas novads"), "071"),
  _060(ImmutableSet.of("Mazsalacas novads"), "060"),
  _012(ImmutableSet.of("Babītes novads"), "012"),
  _028(ImmutableSet.of("Durbes novads"), "028"),
  _035(ImmutableSet.of("Ikšķiles novads"), "035"),
  VMR(ImmutableSet.of("Valmiera"), "VMR"),
  _032(ImmutableSet.of("Grobiņas novads"), "032"),
  _058(ImmutableSet.of("Ludzas novads"), "058");

  /**
   * Holds every name of the subdivision, the default one included. getAliases returns this same
   * instance, so no copy is made per call.
   */
  private final ImmutableSet<String> names;
  /**
   * Cached at construction, so getDefaultName does no iteration. It is always one of the elements
   * of names.
   */
  private final String defaultName;
  /**
   * Holds only the subdivision's own code, with no country prefix. For example, _073 stores "073",
   * and the country comes separately from getCountryCode.
   */
  private final String code;

  /**
   * Every constant in this enum passes a one-element set, so its default name and its only alias
   * are the same string; for example, RIX gets "Rīga" for both.
   */
  LatviaMunicipality(Set<String> names, String code) {
    this.code = code;
    // The parameter accepts any Set, so copying gives the field the declared set type whatever set
    // the caller passed.
    this.names = ImmutableSet.copyOf(names);
    // Takes the first element the copied set yields, so the Javadoc's "first name is default" rule
    // holds only while that set keeps the order in which the names were listed. An empty set would
    // make next() throw here, which fails enum initialization and with it every use of this class.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // Returns LV for every constant. The code from getCode does not name the country on its own,
    // so the two values are needed together.
    return CountryCode.LV;
  }

  @Override
  public String getCode() {
    // Returns the stored code exactly as listed, with leading zeros kept; for _001 this is "001",
    // not "1".
    return code;
  }

  @Override
  public String getDefaultName() {
    // Returns the value picked in the constructor rather than reading the set again.
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    // Returns the full stored set, default name included, so it is never smaller than one element;
    // in this enum it holds exactly one.
    return names;
  }
}
