/*
 * Maps South Korean province and metropolitan-city codes to several romanized spellings each under
 * country KR. As with the other subdivisions, the constructor stores the code, freezes the names
 * and takes the first one listed as the default.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SouthKoreaProvince implements Subdivision
{
    /**
     * Bracketed short forms such as " [Chungnam]" are part of the alias string itself, so an
     * exact-match lookup must include them. The constant names start with an underscore because
     * Java identifiers cannot begin with a digit.
     */
    _44(ImmutableSet.of("Ch'ungch'ǒngnam-do", "Chungcheongnam-do [Chungnam]","Chungcheongnamdo"), "44"),
    _48(ImmutableSet.of("Gyeongsangnam-do [Gyeongnam]", "Gyeongsangnamdo", "Kyǒngsangnam-do"), "48"),
    _49(ImmutableSet.of("Cheju-do", "Jeju-teukbyeoljachido [Jeju]", "Jejudo"), "49"),
    /**
     * Because the first listed spelling becomes the default, defaults come from different
     * romanization styles: _44 defaults to "Ch'ungch'ǒngnam-do", _48 to "Gyeongsangnam-do
     * [Gyeongnam]" and _30 to "Daejeon Gwang'yeogsi".
     */
    _30(ImmutableSet.of("Daejeon Gwang'yeogsi", "Daejeon-gwangyeoksi [Daejeon]", "Taejǒn-Kwangyǒkshi"), "30"),
    _27(ImmutableSet.of("Daegu Gwang'yeogsi", "Daegu-gwangyeoksi [Daegu]", "Taegu-Kwangyǒkshi"), "27"),
    _47(ImmutableSet.of("Gyeongsangbugdo", "Gyeongsangbuk-do [Gyeongbuk]", "Kyǒngsangbuk-do"), "47"),
    _46(ImmutableSet.of("Chǒllanam-do", "Jeollanam-do [Jeonnam]", "Jeonranamdo"), "46"),
    _26(ImmutableSet.of("Busan Gwang'yeogsi", "Busan-gwangyeoksi [Busan]", "Pusan-Kwangyǒkshi"), "26"),
    _11(ImmutableSet.of("Seoul Teugbyeolsi", "Seoul-T'ǔkpyǒlshi", "Seoul-teukbyeolsi [Seoul]"), "11"),
    /**
     * Sejong has a single name, so its default and its only alias are the same string.
     */
    _50(ImmutableSet.of("Sejong"), "50"),
    _42(ImmutableSet.of("Gang'weondo", "Gangwon-do [Gangwon]", "Kang-won-do"), "42"),
    _41(ImmutableSet.of("Gyeonggi-do [Gyeonggi]", "Gyeonggido", "Kyǒnggi-do"), "41"),
    _31(ImmutableSet.of("Ulsan Gwang'yeogsi", "Ulsan-Kwangyǒkshi", "Ulsan-gwangyeoksi [Ulsan]"), "31"),
    _28(ImmutableSet.of("Inch'ǒn-Kwangyǒkshi", "Incheon Gwang'yeogsi", "Incheon-gwangyeoksi [Incheon]"), "28"),
    _45(ImmutableSet.of("Chǒllabuk-do", "Jeollabuk-do [Jeonbuk]", "Jeonrabugdo"), "45"),
    _29(ImmutableSet.of("Gwangju Gwang'yeogsi", "Gwangju-gwangyeoksi [Gwangju]", "Kwangju-Kwangyǒkshi"), "29"),
    _43(ImmutableSet.of("Ch'ungch'ǒngbuk-do", "Chungcheongbugdo", "Chungcheongbuk-do [Chungbuk]"), "43");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private SouthKoreaProvince(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.KR;
    }

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getDefaultName()
    {
        return defaultName;
    }

    @Override
    public Set<String> getAliases()
    {
        return alternateNames;
    }
}
