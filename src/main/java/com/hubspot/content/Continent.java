/*
 * Groups country codes into continents and maps a country back to its continent. Each constant
 * holds a display name, a two-letter code and the set of countries it covers. A static map is
 * filled from those sets once the class loads, and findByCountry reads that map.
 */
package com.hubspot.content;

import static com.neovisionaries.i18n.CountryCode.*;

import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.Maps;
import com.google.seventeen.common.collect.Sets;
import com.neovisionaries.i18n.CountryCode;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Continent {
  AFRICA("Africa", "AF",
      AO, BF, BI, BJ, BW,
      CD, CF, CG, CI, CM, CV,
      DJ, DZ, EA, EG, EH, ER, ET,
      GA, GH, GM, GN, GQ, GW,
      IC,
      KE, KM,
      LR, LS, LY,
      MA, MG, ML, MR, MU, MW, MZ,
      NA, NE, NG,
      RE, RW,
      SC, SD, SS, SH, SL, SN, SO, ST, SZ,
      TD, TG, TN, TZ,
      UG,
      YT,
      ZA, ZM, ZR, ZW
  ),
  ANTARCTICA(
      "Antarctica", "AN",
      AQ, BV, GS, HM, TF
  ),
  ASIA("Asia", "AS",
      AE, AF, AM, AZ,
      BD, BH, BN, BT, BU,
      CC, CN, CX,
      GE,
      HK,
      ID, IL, IN, IO, IQ, IR,
      JO, JP,
      KG, KH, KP, KR, KW, KZ,
      LA, LB, LK,
      MM, MN, MO, MV, MY,
      NP,
      OM,
      PH, PK, PS,
      QA,
      SA, SG, SY,
      TH, TJ, TM, TP, TR, TW,
      UZ,
      VN,
      YE
  ),
  EUROPE("Europe", "EU",
      AD, AL, AT, AX,
      BA, BE, BG, BY,
      CH, CS, CY, CZ,
      DE, DK,
      EE, ES, EU,
      FI, FO, FR, FX,
      GB, GG, GI, GR,
      HR, HU,
      IE, IM, IS, IT,
      JE,
      XK,
      LI, LT, LU, LV,
      MC, MD, ME, MK, MT,
      NL, NO,
      PL, PT,
      RO, RS, RU,
      SE, SF, SI, SJ, SK, SM, SU,
      UA, UK,
      VA,
      YU
  ),
  NORTH_AMERICA("North America", "NA",
      AG, AI, AW,
      BB, BL, BM, BQ, BS, BZ,
      CA, CR, CU, CW,
      DM, DO,
      GD, GL, GP, GT,
      HN, HT,
      JM,
      KN, KY,
      LC,
      MF, MQ, MS, MX,
      NI,
      PA, PM, PR,
      SV, SX,
      TC, TT,
      US,
      VC, VG, VI,
      AN
  ),
  OCEANIA("Oceania", "OC",
      AS, AU,
      CK,
      FJ, FM,
      GU,
      KI,
      MH, MP,
      NC, NF, NR, NU, NZ,
      PF, PG, PN, PW,
      SB,
      TK, TL, TO, TV,
      UM,
      VU,
      WF, WS
  ),
  SOUTH_AMERICA("South America", "SA",
      AR,
      BO, BR,
      CL, CO,
      EC,
      FK,
      GF, GY,
      PE, PY,
      SR,
      UY,
      VE
  );

  private static final Logger LOG = LoggerFactory.getLogger(Continent.class);
  private static final ImmutableMap<CountryCode, Continent> BY_COUNTRY;

  static {
    try {
      final Map<CountryCode, Continent> byCountry = new EnumMap<>(CountryCode.class);
      // If a country were listed under two constants, the later one in declaration order would
      // overwrite the earlier entry and win.
      for (final Continent continent : Continent.values()) {
        for (final CountryCode country : continent.countries) {
          byCountry.put(country, continent);
        }
      }

      BY_COUNTRY = Maps.immutableEnumMap(byCountry);
    } catch (final Throwable t) {
      // The failure is logged before it is rethrown, because an error here leaves the whole enum
      // unusable.
      LOG.error("Error initializing class {}", Continent.class, t);
      throw t;
    }
  }

  private final String name;
  private final String alpha2;
  private final ImmutableSet<CountryCode> countries;

  /**
   * The separate first parameter forces each constant to list at least one country, so no country
   * set is ever empty.
   */
  private Continent(final String name, final String alpha2, final CountryCode country, final CountryCode... countries) {
    this.name = name;
    this.alpha2 = alpha2;
    this.countries = Sets.immutableEnumSet(country, countries);
  }

  public String getName() {
    return this.name;
  }

  public String getAlpha2() {
    return this.alpha2;
  }

  public Set<CountryCode> getCountries() {
    return this.countries;
  }

  /**
   * A country not listed under any constant gives an empty Optional, not an exception.
   */
  public static Optional<Continent> findByCountry(final CountryCode country) {
    return Optional.ofNullable(BY_COUNTRY.get(country));
  }

}
