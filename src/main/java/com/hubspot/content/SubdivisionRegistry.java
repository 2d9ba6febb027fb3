/*
 * Builds one immutable map from country code to subdivisions when the class is loaded, by walking
 * every constant of each listed enum, and answers both lookups from that map alone. Countries keep
 * the order in which they are first met. Each country's list follows the order of the enum list
 * and, within an enum, the order of its constants, which decides what getSubdivision finds first.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The subdivisions of each country, from the Subdivision enums of this package. It has the role of
 * the SubdivisionFactory that SubdivisionGenerator writes: getSubdivisions returns null for a
 * country without subdivisions, and getSubdivision the first subdivision of the country with the
 * given code, or null.
 */
final class SubdivisionRegistry {

  /**
   * Every class here must be an enum: getEnumConstants gives null for any other class, and
   * buildData would then fail when the class loads. Several enums may name the same country, and
   * their order in this list fixes the order of that country's subdivisions.
   */
  private static final List<Class<? extends Subdivision>> SUBDIVISION_ENUMS = ImmutableList.of(
      AfghanProvince.class,
      AngolaProvince.class,
      AustralianState.class,
      AustrianRegion.class,
      BahrainGovernorate.class,
      BelarusRegion.class,
      BelgianRegion.class,
      BelizeDistrict.class,
      BoliviaDepartment.class,
      BosniaRegion.class,
      BotswanaRegion.class,
      BruneiDistrict.class,
      BurkinaFasoRegion.class,
      CameroonRegion.class,
      CapeVerdeMunicipality.class,
      ChadRegion.class,
      ChileanRegion.class,
      CostaRicanProvince.class,
      CountryRegion.class,
      CubanProvince.class,
      CyprusDistrict.class,
      CzechDistrict.class,
      DanishRegion.class,
      District.class,
      DjiboutiRegion.class,
      DominicanProvince.class,
      DutchProvince.class,
      ElSalvadorDepartment.class,
      Emirate.class,
      EquatorialGuineaRegion.class,
      EritreaRegion.class,
      EthiopiaRegion.class,
      FijiDivision.class,
      GambiaDivision.class,
      GbSubdivision.class,
      GeorgiaRegion.class,
      GermanState.class,
      GhanaRegion.class,
      GreeceRegion.class,
      GreenlandMunicipality.class,
      GrenadaParish.class,
      GuatemalaDepartment.class,
      GuineaBissauRegion.class,
      GuyanaRegion.class,
      HaitiDepartment.class,
      IcelandRegion.class,
      IndianState.class,
      IndonesianProvince.class,
      IrishCounty.class,
      IsraeliDistrict.class,
      ItalyProvince.class,
      IvoryCoastDistrict.class,
      JamaicaParish.class,
      KazakhstanRegion.class,
      KuwaitGovernorate.class,
      LaosProvince.class,
      LatviaMunicipality.class,
      LebanonGovernorate.class,
      LesothoDistrict.class,
      LiberiaCounty.class,
      LibyaDistrict.class,
      LiechtensteinMunicipality.class,
      LithuaniaRegion.class,
      LuxembourgDistrict.class,
      MacedoniaMunicipality.class,
      MadagascarProvince.class,
      MalawiRegion.class,
      MalaysiaState.class,
      MaldivesRegion.class,
      MarshallAtoll.class,
      MauritaniaRegion.class,
      MicronesiaState.class,
      MoldovaDistrict.class,
      MonacoQuarter.class,
      MyanmarRegion.class,
      NamibiaRegion.class,
      NepalProvince.class,
      NewZealandRegion.class,
      NigerRegion.class,
      NigeriaState.class,
      NorwayCounty.class,
      PakistaniProvince.class,
      PapuaNewGuineaProvince.class,
      Parish.class,
      PeruRegion.class,
      PhilippineProvince.class,
      PolishVoivodeship.class,
      Province.class,
      RomanianCounty.class,
      RussianRegion.class,
      RwandanProvince.class,
      SaintHelenaDependency.class,
      SaintLuciaDistrict.class,
      SaoTomeAndPrincipeDistrict.class,
      SeychellesDistrict.class,
      SiMunicipality.class,
      SingaporeRegion.class,
      SkRegion.class,
      SlDistrict.class,
      SnRegion.class,
      SoRegion.class,
      SouthKoreaProvince.class,
      SouthSudanState.class,
      SpainProvince.class,
      SrDistrict.class,
      SudanState.class,
      SwazilandRegion.class,
      SwedishCounty.class,
      SwissCanton.class,
      TajikistanRegion.class,
      TimorLesteMunicipality.class,
      TurkmenistanRegion.class,
      UsMinorOutlyingIsland.class,
      UsState.class,
      UzbekistanRegion.class);

  /**
   * Must stay after SUBDIVISION_ENUMS: static fields are set in text order, so buildData would
   * read a null list if this line came first.
   */
  private static final Map<CountryCode, List<Subdivision>> DATA = buildData();

  private SubdivisionRegistry() {
  }

  private static Map<CountryCode, List<Subdivision>> buildData() {
    // A LinkedHashMap, so the first-met order of countries carries into the immutable map, whose
    // builder keeps insertion order.
    Map<CountryCode, List<Subdivision>> byCountry = new LinkedHashMap<>();
    for (Class<? extends Subdivision> subdivisionEnum : SUBDIVISION_ENUMS) {
      for (Subdivision subdivision : Arrays.asList(subdivisionEnum.getEnumConstants())) {
        // Groups by country code: if enums A and B both return country X, X's list holds A's
        // constants, then B's.
        byCountry.computeIfAbsent(subdivision.getCountryCode(), country -> new ArrayList<>()).add(subdivision);
      }
    }
    ImmutableMap.Builder<CountryCode, List<Subdivision>> data = ImmutableMap.builder();
    // Guava's immutable collections reject null, so every subdivision must return a non-null
    // country code, or building fails here.
    byCountry.forEach((country, subdivisions) -> data.put(country, ImmutableList.copyOf(subdivisions)));
    return data.build();
  }

  /**
   * Returns the shared immutable list, so callers cannot change it; a country with no entry gives
   * null rather than an empty list.
   */
  static List<Subdivision> getSubdivisions(CountryCode countryCode) {
    return DATA.get(countryCode);
  }

  static Subdivision getSubdivision(CountryCode countryCode, String subdivisionCode) {
    List<Subdivision> subdivisions = DATA.get(countryCode);
    if (subdivisions == null) {
      return null;
    }
    // A linear, case-sensitive scan in list order: with three subdivisions where the second has
    // the code, the second is returned and the third is never checked.
    for (Subdivision subdivision : subdivisions) {
      if (subdivision.getCode().equals(subdivisionCode)) {
        return subdivision;
      }
    }
    // Null also when the country has subdivisions but none with this code, the same answer as for
    // an unknown country.
    return null;
  }
}
