/*
 * Extracts Facebook ad tracking values from a URL. parse checks that every tracking key appears,
 * parses the URL and its query, and builds an instance only when account, campaign, ad set and ad
 * IDs each parse as a single long and source has a single value. Any failure yields an empty
 * Optional rather than an exception. Instances are immutable and also keep the original URL.
 */
package com.hubspot.content;

import com.google.common.primitives.Longs;

import java.net.URI;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookTrackingData {
  private static final Logger LOG = LoggerFactory.getLogger(FacebookTrackingData.class);
  private final String url;
  private final long accountId;
  private final long campaignId;
  private final long adSetId;
  private final long adId;
  private final String source;

  private static final String PAID_SOCIAL_SOURCE = "paidsocial";

  private FacebookTrackingData(
      String url,
      long accountId,
      long campaignId,
      long adSetId,
      long adId,
      String source
  ) {
    this.url = url;
    this.accountId = accountId;
    this.campaignId = campaignId;
    this.adSetId = adSetId;
    this.adId = adId;
    this.source = source;
  }

  public static Optional<FacebookTrackingData> parse(String url) {
    // A cheap substring check for all seven FacebookTrackingParam keys, including ones parse never
    // reads, runs before any URL parsing.
    if (!FacebookTrackingUrlBuilder.containsAllParams(url)) {
      return Optional.empty();
    }

    URI parsedUrl;
    try {
      // A URL the builder rejects with IllegalArgumentException is logged and treated as having no
      // tracking data.
      parsedUrl = UrlBuilder2.fromUriString(url).build();
    } catch (IllegalArgumentException e){
      LOG.error("Invalid FacebookTrackingUrl: {}, \n {}", url, e);
      return Optional.empty();
    }

    MultiValueMap<String, String> parameters = QueryParser.parseQuery(parsedUrl, true);

    Optional<Long> accountId = getLongParam(
        FacebookTrackingUrlBuilder.FacebookTrackingParam.ACCOUNT_ID.getKey(),
        parameters);

    Optional<Long> campaignId = getLongParam(
        FacebookTrackingUrlBuilder.FacebookTrackingParam.CAMPAIGN_ID.getKey(),
        parameters);

    Optional<Long> adSetId = getLongParam(
        FacebookTrackingUrlBuilder.FacebookTrackingParam.AD_SET_ID.getKey(),
        parameters);

    Optional<Long> adId = getLongParam(
        FacebookTrackingUrlBuilder.FacebookTrackingParam.AD_ID.getKey(),
        parameters);

    Optional<String> sourceOpt = getStringParam(
        FacebookTrackingUrlBuilder.FacebookTrackingParam.SOURCE.getKey(),
        parameters);

    // All five values are required, so one missing or malformed value discards the others.
    if (!accountId.isPresent() ||
        !campaignId.isPresent() ||
        !adSetId.isPresent() ||
        !adId.isPresent() ||
        !sourceOpt.isPresent()) {
      return Optional.empty();
    }

    return Optional.of(new FacebookTrackingData(
        url,
        accountId.get(),
        campaignId.get(),
        adSetId.get(),
        adId.get(),
        sourceOpt.get()));
  }

  public String getUrl() {
    return url;
  }

  public long getAccountId() {
    return accountId;
  }

  public long getCampaignId() {
    return campaignId;
  }

  public long getAdSetId() {
    return adSetId;
  }

  public long getAdId() {
    return adId;
  }

  public String getSource() {
    return source;
  }

  public static String getPaidSocialSource() {
    return PAID_SOCIAL_SOURCE;
  }

  /**
   * Longs.tryParse returns null for text such as 12x or for a number beyond the long range, and
   * that null becomes an empty Optional; a value of 42 gives Optional.of(42L).
   */
  private static Optional<Long> getLongParam(String paramKey, MultiValueMap<String, String> parameters) {
    return hasSingleValue(paramKey, parameters) ?
        Optional.ofNullable(Longs.tryParse(parameters.getFirst(paramKey))) :
        Optional.empty();
  }

  private static Optional<String> getStringParam(String paramKey, MultiValueMap<String, String> parameters) {
    return hasSingleValue(paramKey, parameters) ?
        Optional.ofNullable(parameters.getFirst(paramKey)) :
        Optional.empty();
  }

  /**
   * Exactly one value is required, so a key that carries two values counts as absent.
   */
  private static boolean hasSingleValue(String key, MultiValueMap<String, String> parameters) {
    return parameters.containsKey(key) && parameters.get(key).size() == 1;
  }
}
