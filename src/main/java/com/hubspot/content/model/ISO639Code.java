/*
 * Maps a fixed set of language and language-region codes to a java.util.Locale and a left-to-right
 * or right-to-left text direction, and converts them to and from lowercase hyphenated tags. Each
 * constant builds its Locale once at class load with Locale.forLanguageTag. getLanguageTag renders
 * that Locale back as a lowercase tag, which Jackson writes through @JsonValue and which toString
 * also returns. fromLanguageTag goes the other way: it normalizes incoming text, parses it into a
 * Locale and scans the constants for an equal one. The nested TextDirection enum holds the
 * "ltr"/"rtl" strings that getTextDirectionTag exposes.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Enums;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Constants whose language is Arabic, together with fa, he and ur, are marked RTL, and every other
 * constant is LTR. Lookup compares Locale objects rather than constant names, so a new constant
 * needs a tag that parses to a Locale not already used; otherwise fromLanguageTag returns
 * whichever duplicate is declared first.
 */
public enum ISO639Code {
  AF(Locale.forLanguageTag("af"), TextDirection.LTR),
  SQ(Locale.forLanguageTag("sq"), TextDirection.LTR),
  AR(Locale.forLanguageTag("ar"), TextDirection.RTL),
  AR_DZ(Locale.forLanguageTag("ar-DZ"), TextDirection.RTL),
  AR_BH(Locale.forLanguageTag("ar-BH"), TextDirection.RTL),
  AR_EG(Locale.forLanguageTag("ar-EG"), TextDirection.RTL),
  AR_IQ(Locale.forLanguageTag("ar-IQ"), TextDirection.RTL),
  AR_JO(Locale.forLanguageTag("ar-JO"), TextDirection.RTL),
  AR_KW(Locale.forLanguageTag("ar-KW"), TextDirection.RTL),
  AR_LB(Locale.forLanguageTag("ar-LB"), TextDirection.RTL),
  AR_LY(Locale.forLanguageTag("ar-LY"), TextDirection.RTL),
  AR_MA(Locale.forLanguageTag("ar-MA"), TextDirection.RTL),
  AR_OM(Locale.forLanguageTag("ar-OM"), TextDirection.RTL),
  AR_QA(Locale.forLanguageTag("ar-QA"), TextDirection.RTL),
  AR_SA(Locale.forLanguageTag("ar-SA"), TextDirection.RTL),
  AR_SY(Locale.forLanguageTag("ar-SY"), TextDirection.RTL),
  AR_TN(Locale.forLanguageTag("ar-TN"), TextDirection.RTL),
  AR_AE(Locale.forLanguageTag("ar-AE"), TextDirection.RTL),
  AR_YE(Locale.forLanguageTag("ar-YE"), TextDirection.RTL),
  HY(Locale.forLanguageTag("hy"), TextDirection.LTR),
  EU(Locale.forLanguageTag("eu"), TextDirection.LTR),
  BE(Locale.forLanguageTag("be"), TextDirection.LTR),
  BG(Locale.forLanguageTag("bg"), TextDirection.LTR),
  CA_ES(Locale.forLanguageTag("ca-ES"), TextDirection.LTR),
  ZH(Locale.forLanguageTag("zh"), TextDirection.LTR),
  ZH_CN(Locale.forLanguageTag("zh-CN"), TextDirection.LTR),
  ZH_HK(Locale.forLanguageTag("zh-HK"), TextDirection.LTR),
  ZH_MO(Locale.forLanguageTag("zh-MO"), TextDirection.LTR),
  ZH_SG(Locale.forLanguageTag("zh-SG"), TextDirection.LTR),
  ZH_TW(Locale.forLanguageTag("zh-TW"), TextDirection.LTR),
  HR(Locale.forLanguageTag("hr"), TextDirection.LTR),
  CS(Locale.forLanguageTag("cs"), TextDirection.LTR),
  DA(Locale.forLanguageTag("da"), TextDirection.LTR),
  NL(Locale.forLanguageTag("nl"), TextDirection.LTR),
  NL_BE(Locale.forLanguageTag("nl-BE"), TextDirection.LTR),
  NL_NL(Locale.forLanguageTag("nl-NL"), TextDirection.LTR),
  EN(Locale.forLanguageTag("en"), TextDirection.LTR),
  EN_AU(Locale.forLanguageTag("en-AU"), TextDirection.LTR),
  EN_CA(Locale.forLanguageTag("en-CA"), TextDirection.LTR),
  EN_IE(Locale.forLanguageTag("en-IE"), TextDirection.LTR),
  EN_NZ(Locale.forLanguageTag("en-NZ"), TextDirection.LTR),
  EN_ZA(Locale.forLanguageTag("en-ZA"), TextDirection.LTR),
  EN_GB(Locale.forLanguageTag("en-GB"), TextDirection.LTR),
  EN_US(Locale.forLanguageTag("en-US"), TextDirection.LTR),
  EN_ZW(Locale.forLanguageTag("en-ZW"), TextDirection.LTR),
  ET(Locale.forLanguageTag("et"), TextDirection.LTR),
  FO(Locale.forLanguageTag("fo"), TextDirection.LTR),
  FA(Locale.forLanguageTag("fa"), TextDirection.RTL),
  FI(Locale.forLanguageTag("fi"), TextDirection.LTR),
  FR(Locale.forLanguageTag("fr"), TextDirection.LTR),
  FR_BE(Locale.forLanguageTag("fr-BE"), TextDirection.LTR),
  FR_CA(Locale.forLanguageTag("fr-CA"), TextDirection.LTR),
  FR_FR(Locale.forLanguageTag("fr-FR"), TextDirection.LTR),
  FR_LU(Locale.forLanguageTag("fr-LU"), TextDirection.LTR),
  FR_MC(Locale.forLanguageTag("fr-MC"), TextDirection.LTR),
  FR_CH(Locale.forLanguageTag("fr-CH"), TextDirection.LTR),
  GL(Locale.forLanguageTag("gl"), TextDirection.LTR),
  KA(Locale.forLanguageTag("ka"), TextDirection.LTR),
  DE(Locale.forLanguageTag("de"), TextDirection.LTR),
  DE_AT(Locale.forLanguageTag("de-AT"), TextDirection.LTR),
  DE_DE(Locale.forLanguageTag("de-DE"), TextDirection.LTR),
  DE_LI(Locale.forLanguageTag("de-LI"), TextDirection.LTR),
  DE_LU(Locale.forLanguageTag("de-LU"), TextDirection.LTR),
  DE_CH(Locale.forLanguageTag("de-CH"), TextDirection.LTR),
  EL(Locale.forLanguageTag("el"), TextDirection.LTR),
  GU(Locale.forLanguageTag("gu"), TextDirection.LTR),
  HE(Locale.forLanguageTag("he"), TextDirection.RTL),
  HI(Locale.forLanguageTag("hi"), TextDirection.LTR),
  HU(Locale.forLanguageTag("hu"), TextDirection.LTR),
  IS(Locale.forLanguageTag("is"), TextDirection.LTR),
  ID(Locale.forLanguageTag("id"), TextDirection.LTR),
  IT(Locale.forLanguageTag("it"), TextDirection.LTR),
  IT_IT(Locale.forLanguageTag("it-IT"), TextDirection.LTR),
  IT_CH(Locale.forLanguageTag("it-CH"), TextDirection.LTR),
  JA(Locale.forLanguageTag("ja"), TextDirection.LTR),
  KN(Locale.forLanguageTag("kn"), TextDirection.LTR),
  KK(Locale.forLanguageTag("kk"), TextDirection.LTR),
  KOK(Locale.forLanguageTag("kok"), TextDirection.LTR),
  KO(Locale.forLanguageTag("ko"), TextDirection.LTR),
  KY(Locale.forLanguageTag("ky"), TextDirection.LTR),
  LV(Locale.forLanguageTag("lv"), TextDirection.LTR),
  LT(Locale.forLanguageTag("lt"), TextDirection.LTR),
  MK(Locale.forLanguageTag("mk"), TextDirection.LTR),
  MS(Locale.forLanguageTag("ms"), TextDirection.LTR),
  MS_BN(Locale.forLanguageTag("ms-BN"), TextDirection.LTR),
  MS_MY(Locale.forLanguageTag("ms-MY"), TextDirection.LTR),
  MR(Locale.forLanguageTag("mr"), TextDirection.LTR),
  MN(Locale.forLanguageTag("mn"), TextDirection.LTR),
  NO(Locale.forLanguageTag("no"), TextDirection.LTR),
  PL(Locale.forLanguageTag("pl"), TextDirection.LTR),
  PT(Locale.forLanguageTag("pt"), TextDirection.LTR),
  PT_BR(Locale.forLanguageTag("pt-BR"), TextDirection.LTR),
  PT_PT(Locale.forLanguageTag("pt-PT"), TextDirection.LTR),
  PA(Locale.forLanguageTag("pa"), TextDirection.LTR),
  RO(Locale.forLanguageTag("ro"), TextDirection.LTR),
  RU(Locale.forLanguageTag("ru"), TextDirection.LTR),
  SA(Locale.forLanguageTag("sa"), TextDirection.LTR),
  SR(Locale.forLanguageTag("sr"), TextDirection.LTR),
  SK(Locale.forLanguageTag("sk"), TextDirection.LTR),
  SL(Locale.forLanguageTag("sl"), TextDirection.LTR),
  ES(Locale.forLanguageTag("es"), TextDirection.LTR),
  ES_AR(Locale.forLanguageTag("es-AR"), TextDirection.LTR),
  ES_BO(Locale.forLanguageTag("es-BO"), TextDirection.LTR),
  ES_CL(Locale.forLanguageTag("es-CL"), TextDirection.LTR),
  ES_CO(Locale.forLanguageTag("es-CO"), TextDirection.LTR),
  ES_CR(Locale.forLanguageTag("es-CR"), TextDirection.LTR),
  ES_DO(Locale.forLanguageTag("es-DO"), TextDirection.LTR),
  ES_EC(Locale.forLanguageTag("es-EC"), TextDirection.LTR),
  ES_SV(Locale.forLanguageTag("es-SV"), TextDirection.LTR),
  ES_GT(Locale.forLanguageTag("es-GT"), TextDirection.LTR),
  ES_HN(Locale.forLanguageTag("es-HN"), TextDirection.LTR),
  ES_MX(Locale.forLanguageTag("es-MX"), TextDirection.LTR),
  ES_NI(Locale.forLanguageTag("es-NI"), TextDirection.LTR),
  ES_PA(Locale.forLanguageTag("es-PA"), TextDirection.LTR),
  ES_PY(Locale.forLanguageTag("es-PY"), TextDirection.LTR),
  ES_PE(Locale.forLanguageTag("es-PE"), TextDirection.LTR),
  ES_PR(Locale.forLanguageTag("es-PR"), TextDirection.LTR),
  ES_ES(Locale.forLanguageTag("es-ES"), TextDirection.LTR),
  ES_UY(Locale.forLanguageTag("es-UY"), TextDirection.LTR),
  ES_VE(Locale.forLanguageTag("es-VE"), TextDirection.LTR),
  SW(Locale.forLanguageTag("sw"), TextDirection.LTR),
  SV(Locale.forLanguageTag("sv"), TextDirection.LTR),
  SV_FI(Locale.forLanguageTag("sv-FI"), TextDirection.LTR),
  SV_SE(Locale.forLanguageTag("sv-SE"), TextDirection.LTR),
  SY(Locale.forLanguageTag("sy"), TextDirection.LTR),
  TA(Locale.forLanguageTag("ta"), TextDirection.LTR),
  TT(Locale.forLanguageTag("tt"), TextDirection.LTR),
  TE(Locale.forLanguageTag("te"), TextDirection.LTR),
  TH(Locale.forLanguageTag("th"), TextDirection.LTR),
  TR(Locale.forLanguageTag("tr"), TextDirection.LTR),
  UK(Locale.forLanguageTag("uk"), TextDirection.LTR),
  UR(Locale.forLanguageTag("ur"), TextDirection.RTL),
  VI(Locale.forLanguageTag("vi"), TextDirection.LTR);

  /**
   * Equality on this field is what fromLanguageTag matches against, and it also supplies the tag
   * and the display name.
   */
  private final Locale locale;
  private final TextDirection textDirection;

  /**
   * Each direction carries a lowercase string form, and getTextDirectionTag returns that string
   * rather than the constant name.
   */
  public enum TextDirection {
    LTR("ltr"),
    RTL("rtl");

    /**
     * Either "ltr" or "rtl", set once by the constructor.
     */
    String value;

    TextDirection(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * Resolves a direction by its constant name, not by its lowercase value. Null, empty or
     * whitespace-only input returns empty without a lookup. Otherwise an absent result from
     * Enums.getIfPresent becomes Optional.empty through orNull and ofNullable.
     */
    public static Optional<TextDirection> findByName(String txtDirection) {
      if (!StringUtils.isNotBlank(txtDirection)) {
        return Optional.empty();
      }
      return Optional.ofNullable(Enums.getIfPresent(TextDirection.class, txtDirection).orNull());
    }
  }

  ISO639Code(Locale locale, TextDirection textDirection) {
    this.locale = locale;
    this.textDirection = textDirection;
  }

  public Locale getLocale() {
    return locale;
  }

  public TextDirection getTextDirection() {
    return textDirection;
  }

  /**
   * For example, AR_EG gives "rtl" and EN_GB gives "ltr".
   */
  public String getTextDirectionTag() {
    return textDirection.value;
  }

  /**
   * Returns an immutable two-entry map holding the tag and a readable name.
   * Locale.getDisplayName() uses the JVM's default display locale, so the same constant can yield
   * different text on differently configured hosts. For DE_AT under an English default the name is
   * "German (Austria)".
   */
  public Map<String, Object> getDetails() {
    return ImmutableMap.of("tag", getLanguageTag(), "displayName", locale.getDisplayName());
  }

  /**
   * Serialized form for Jackson and for toString. forLanguageTag keeps the region in upper case
   * and toLanguageTag joins the parts with hyphens, so the lowercase call is what turns ZH_TW's
   * "zh-TW" into "zh-tw". A plain language constant such as FR stays "fr".
   */
  @JsonValue
  public String getLanguageTag() {
    return locale.toLanguageTag().toLowerCase().replace("_", "-");
  }

  /**
   * Jackson entry point and general parser, and null input returns null. Before parsing, the text
   * is lowercased, its double quotes are dropped and underscores become hyphens, so "\"PT_br\""
   * becomes "pt-br". forLanguageTag then restores the region case and yields the same Locale as
   * PT_BR. A tag with no equal Locale among the constants, such as "en-in", returns null rather
   * than throwing.
   */
  @JsonCreator
  public static ISO639Code fromLanguageTag(String tag) {
    if (tag == null) {
      return null;
    }

    // Dropping quotes lets a value that still carries its JSON quotes, such as "\"en\"", parse as
    // en.
    Locale loc = Locale.forLanguageTag(tag.toLowerCase().replace("\"", "").replace("_", "-"));

    // Linear scan in declaration order. Locale.equals compares the language, region and remaining
    // fields, so "en" matches only EN and never EN_US or another regional constant.
    for (ISO639Code iso : values()) {
      if (iso.locale.equals(loc)) {
        return iso;
      }
    }
    return null;
  }

  /**
   * Returns the tag rather than the constant name; use name() where the identifier, such as
   * "EN_US", is needed.
   */
  @Override
  public String toString() {
    return getLanguageTag();
  }
}
