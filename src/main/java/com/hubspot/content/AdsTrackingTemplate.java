package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wrapper class for parsing and getting values from UTM Tracking Template.
 */
public class AdsTrackingTemplate {

  public static final String CAMPAIGN_ID_PARAM = "ads_cmpid";
  public static final String ADGROUP_ID_PARAM = "ads_adid";
  public static final String MATCH_TYPE_PARAM = "ads_matchtype";
  public static final String NETWORK_PARAM = "ads_network";
  public static final String CREATIVE_PARAM = "ads_creative";
  public static final String TARGET_ID_PARAM = "ads_targetid";
  public static final String GCLID_PARAM = "gclid";
  public static final String UTM_TERM_PARAM = "utm_term";
  public static final String KEYWORD_PARAM = "ads_kw";
  public static final String UTM_CAMPAIGN_PARAM = "utm_campaign";
  public static final String UTM_SOURCE_PARAM = "utm_source";
  public static final String UTM_MEDIUM_PARAM = "utm_medium";
  public static final String TTV_PARAM = "ttv";

  public static final int TTV_VALUE = 2;

  private static final Pattern KEYWORD_ID_PATTERN = Pattern.compile("kwd-(\\d+)");
  /**
   * String.matches must match the whole URL, hence the leading and trailing ".*". Any digits
   * count, not only TTV_VALUE: "a=1&ttv=7&b=2" matches.
   */
  private static final String TTV_REGEX = ".*" + TTV_PARAM + "=(\\d+).*";

  /**
   * ImmutableMap keeps insertion order, so buildParamString emits params in this order.
   * isDefaultTemplate compares exact strings, so reordering or editing entries changes which
   * templates count as default.
   */
  public static final Map<String, String> FULL_PARAMS = ImmutableMap.<String, String>builder()
      .put(CAMPAIGN_ID_PARAM, "{campaignid}")
      .put(ADGROUP_ID_PARAM, "{adgroupid}")
      .put(MATCH_TYPE_PARAM, "{matchtype}")
      .put(NETWORK_PARAM, "{network}")
      .put(CREATIVE_PARAM, "{creative}")
      .put(UTM_TERM_PARAM, "{keyword}")
      .put(TARGET_ID_PARAM, "{targetid}")
      .put(UTM_CAMPAIGN_PARAM, "{_utmcampaign}")
      .put(UTM_SOURCE_PARAM, "adwords")
      .put(UTM_MEDIUM_PARAM, "ppc")
      .put(TTV_PARAM, String.valueOf(TTV_VALUE))
      .build();

  /**
   * Same entries and order as FULL_PARAMS, minus utm_campaign.
   */
  public static final Map<String, String> PARAMS_WITHOUT_CAMPAIGN = ImmutableMap.<String, String>builder()
      .put(CAMPAIGN_ID_PARAM, "{campaignid}")
      .put(ADGROUP_ID_PARAM, "{adgroupid}")
      .put(MATCH_TYPE_PARAM, "{matchtype}")
      .put(NETWORK_PARAM, "{network}")
      .put(CREATIVE_PARAM, "{creative}")
      .put(UTM_TERM_PARAM, "{keyword}")
      .put(TARGET_ID_PARAM, "{targetid}")
      .put(UTM_SOURCE_PARAM, "adwords")
      .put(UTM_MEDIUM_PARAM, "ppc")
      .put(TTV_PARAM, String.valueOf(TTV_VALUE))
      .build();

  /**
   * Static fields initialise in textual order, so these must stay below both maps; declared
   * earlier, buildParamString would read null maps.
   */
  public static final String DEFAULT_TEMPLATE_WITH_QUESTION_MARK = String.format("{lpurl}?%s", buildParamString(true));
  public static final String DEFAULT_TEMPLATE_WITH_AMPERSAND = String.format("{lpurl}&%s", buildParamString(true));
  public static final String DEFAULT_TEMPLATE_WITH_AMPERSAND_NO_PARAMS = String.format("{lpurl}&%s", buildParamString(false));

  private final UrlBuilder urlParams;
  private final String template;

  /**
   * Parsing is delegated to UrlBuilder; the raw string is kept only for toString.
   */
  public AdsTrackingTemplate(String template) {
    this.urlParams = new UrlBuilder(template);
    this.template = template;
  }

  /**
   * Determine all required params are present in the tracking template.
   * @return true if all required params are present
   */
  public boolean hasRequiredParams() {
    return getCampaignId().isPresent() &&
        getAdGroupId().isPresent() &&
        getNetwork().isPresent() &&
        getCreative().isPresent();
  }

  /**
   * Validates all required params and returns a list of errors.
   * Checks to ensure required params are present and their values are not malformed.
   */
  public List<String> validationErrors() {
    ImmutableList.Builder<String> errorMessages = ImmutableList.builder();

    // keywordId and keyword (search term) are both required, unless the network is "display".
    if (!getKeywordId().isPresent() && !isDisplayNetwork()) {
      errorMessages.add("keywordId missing");
    }
    // An unreplaced "{keyword}" placeholder counts as malformed, the same as a missing or empty
    // keyword.
    if ((!getKeyword().isPresent() || getKeyword().get().isEmpty() || getKeyword().get().equals(FULL_PARAMS.get(UTM_TERM_PARAM)))
      && !isDisplayNetwork()) {
      errorMessages.add("keyword missing or malformed");
    }
    // isNumeric needs one or more ASCII digits, so "", "-5" and "{campaignid}" all fail.
    if (!isNumeric(getCampaignId())) {
      errorMessages.add("campaignid missing or malformed");
    }
    if (!isNumeric(getAdGroupId())) {
      errorMessages.add("adgroup missing or malformed");
    }
    if (!getNetwork().isPresent() || getNetwork().get().getValue().equals(FULL_PARAMS.get(NETWORK_PARAM))) {
      errorMessages.add("network missing or malformed");
    }
    // Match type is not required for the display network.
    if ((!getMatchType().isPresent() || getMatchType().get().getValue().equals(FULL_PARAMS.get(MATCH_TYPE_PARAM)))
      && !isDisplayNetwork()) {
      errorMessages.add("matchtype missing or malformed");
    }
    if (!isNumeric(getCreative())) {
      errorMessages.add("creative missing or malformed");
    }
    return errorMessages.build();
  }

  private boolean isDisplayNetwork() {
    return getNetwork().isPresent() && getNetwork().get() == AdsNetwork.DISPLAY;
  }

  /**
   * Returns the AdWords keywordId from the targetSpec.
   *
   * targetSpec is split on ':' and the first part containing "kwd-{KEYWORDID}" is used.
   *
   * @return the {KEYWORDID}, or {@link Optional#empty()}
   */
  public Optional<Long> getKeywordId() {
    // Reads ads_targetid, e.g. "kwd-123:loc-9" yields 123.
    Optional<String> targetIdParam = getParam(TARGET_ID_PARAM);
    if (!targetIdParam.isPresent()) {
      return Optional.empty();
    }
    // Terms are tried left to right and the first match wins. find() lets "kwd-" sit anywhere
    // inside a term.
    for (String term : Splitter.on(":").split(targetIdParam.get())) {
      Matcher matcher = KEYWORD_ID_PATTERN.matcher(term);
      if (matcher.find()) {
        // More than 19 digits overflows long, and Long.valueOf then throws NumberFormatException.
        return Optional.of(Long.valueOf(matcher.group(1)));
      }
    }
    return Optional.empty();
  }

  /**
   * Returns the AdWords campaignId
   */
  public Optional<String> getCampaignId() {
    return getParam(CAMPAIGN_ID_PARAM);
  }

  /**
   * Returns the AdWords adgroupId
   */
  public Optional<String> getAdGroupId() {
    return getParam(ADGROUP_ID_PARAM);
  }

  /**
   * Returns AdWords Match Type
   */
  public Optional<AdsMatchType> getMatchType() {
    return getParam(MATCH_TYPE_PARAM)
        .flatMap(AdsMatchType::fromValue);
  }

  /**
   * Returns AdWords Network
   */
  public Optional<AdsNetwork> getNetwork() {
    return getParam(NETWORK_PARAM)
        .flatMap(AdsNetwork::fromValue);
  }

  /**
   * Returns AdWords Creative
   */
  public Optional<String> getCreative() {
    return getParam(CREATIVE_PARAM);
  }

  /**
   * Returns AdWords keyword
   */
  public Optional<String> getKeyword() {
    // utm_term takes precedence; ads_kw is read only when utm_term is absent.
    Optional<String> keyword = getParam(UTM_TERM_PARAM);
    if (!keyword.isPresent()) {
      return getParam(KEYWORD_PARAM);
    }

    return keyword;
  }

  /**
   * Returns gclid param
   */
  public Optional<String> getGclid() {
    return getParam(GCLID_PARAM);
  }

  /**
   * Returns the utm_campaign param
   */
  public Optional<String> getUtmCampaign() {
    return getParam(UTM_CAMPAIGN_PARAM);
  }

  /**
   * Returns the ttv param.
   */
  public Optional<String> getTtv() {
    return getParam(TTV_PARAM);
  }

  /**
   * Returns original value passed into constructor
   * @return original tracking template
   */
  @Override
  public String toString() {
    return template;
  }

  /**
   * Build the default params portion of the default Ads tracking template.
   * <p/>
   * Note that the returned string will *not* start with either a '?' or a '&'.
   * @param includeCampaignTracking should the utm_campaign param be included or not
   * @return default params portion of default ads tracking template
   */
  public static String buildParamString(boolean includeCampaignTracking) {
    Joiner equalsJoiner = Joiner.on("=");
    List<String> params = includeCampaignTracking ? FULL_PARAMS.entrySet().stream()
        .map(e -> equalsJoiner.join(e.getKey(), e.getValue()))
        .collect(GuavaCollectors.toImmutableList()) : PARAMS_WITHOUT_CAMPAIGN.entrySet().stream()
        .map(e -> equalsJoiner.join(e.getKey(), e.getValue()))
        .collect(GuavaCollectors.toImmutableList());
    // No leading '?' or '&'; callers add the separator.
    return Joiner.on("&").join(params);
  }

  /**
   * Validates a tracking template/final url combination and returns a set of errors.
   *
   * Validation rules:
   *  1) UTM tracking template must be the default one.
   *  2) Tracking template must be present if and only if the final URL has a query string.
   *
   * @return set of validation errors
   */
  public static Set<TrackingTemplateError> validateTemplates(Optional<String> trackingTemplate, Optional<String> finalUrl) {
    // With no final URL, only the default-template rule is checked. A non-default template on a
    // URL without a query string yields two errors.
    ImmutableSet.Builder<TrackingTemplateError> errors = new ImmutableSet.Builder<>();
    trackingTemplate.ifPresent(template -> {
      if (!AdsTrackingTemplate.isDefaultTemplate(template)) {
        errors.add(TrackingTemplateError.TRACKING_TEMPLATE_NOT_HUBSPOT_DEFAULT);
      }
    });
    if (finalUrl.isPresent()) {
      if (AdsTrackingTemplate.hasQueryString(finalUrl.get())) {
        if (!trackingTemplate.isPresent()) {
          errors.add(TrackingTemplateError.TRACKING_TEMPLATE_REQUIRED_BUT_NOT_PRESENT);
        }
      } else {
        trackingTemplate.ifPresent(template -> errors.add(TrackingTemplateError.TRACKING_TEMPLATE_NOT_REQUIRED_BUT_PRESENT));
      }
    }
    return errors.build();
  }

  /**
   * Checks to see if the tracking template matches the Hubspot default. The default appends some params after the {lpurl}
   * @return true if the given template is not empty and matches the hubspot default
   */
  public static boolean isDefaultTemplate(String trackingTemplate) {
    // Null or empty templates are never default.
    if (Strings.isNullOrEmpty(trackingTemplate)) {
      return false;
    }
    return trackingTemplate.equals(DEFAULT_TEMPLATE_WITH_QUESTION_MARK)
        || trackingTemplate.equals(DEFAULT_TEMPLATE_WITH_AMPERSAND)
        || trackingTemplate.equals(DEFAULT_TEMPLATE_WITH_AMPERSAND_NO_PARAMS);
  }

  /**
   * Checks to see if the given url has query parameters.
   * @return true if the String has parameters
   */
  public static boolean hasQueryString(String url) {
    // Any '?' counts, including one inside a fragment or a value.
    return url.contains("?");
  }

  /**
   * Checks to see if the url has a ttv param or the ads_kw param.
   * @return true if the url is not empty and has a ttv or ads_kw parameter
   */
  public static boolean hasKeywordOrTtv(String url) {
    // Plain substring test: "ads_kw" inside a value or a longer name also counts.
    return !Strings.isNullOrEmpty(url) && (url.matches(TTV_REGEX) || (url.contains(KEYWORD_PARAM)));
  }

  /**
   * A key missing from the query gives Optional.empty().
   */
  private Optional<String> getParam(String key) {
    return Optional.ofNullable(urlParams.getQueryString().get(key));
  }

  private static boolean isNumeric(Optional<String> input) {
    return input.isPresent() && input.get().matches("\\d+");
  }
}
