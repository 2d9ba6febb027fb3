/*
 * Decides how Facebook tracking parameters combine with an existing tracking string and reports
 * the result as a FacebookTrackingOutcome. buildTrackingOutcome chooses among four cases: no
 * existing string, all wanted key=value pairs already present, some tracking key already present,
 * or none present. Helper methods perform the substring, pair and parsed-key checks.
 * FacebookTrackingData also uses containsAllParams to pre-filter URLs.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * Utility class for building Facebook tracking params.
 */
public class FacebookTrackingUrlBuilder {
  public enum FacebookTrackingParam {
    ACCOUNT_ID("hs_fb_account_id"),
    CAMPAIGN_ID("hs_fb_campaign_id"),
    AD_SET_ID("hs_fb_adset_id"),
    AD_ID("hs_fb_ad_id"),
    PARENT_CREATIVE_ID("hs_parent_creative_id"),
    SOURCE("source"),
    HS_SOURCE("utm_source");

    private final String key;

    FacebookTrackingParam(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  private static final Joiner KEY_VALUE_JOINER = Joiner.on("=");

  private static final Joiner PARAM_JOINER = Joiner.on("&");

  /**
   * Map values must be non-null, since Guava's Joiner throws NullPointerException on null parts;
   * pairs are joined in the map's iteration order.
   */
  public static FacebookTrackingOutcome buildTrackingOutcome(
      Optional<String> maybeTrackingUrl,
      Map<FacebookTrackingParam, String> facebookParams,
      boolean overwrite) {
    // With no existing string the output is just the joined params, so {ACCOUNT_ID: 5} gives
    // hs_fb_account_id=5.
    if (!maybeTrackingUrl.isPresent()) {
      return FacebookTrackingOutcome
          .builder()
          .withTrackingParams(joinParams(facebookParams))
          .withOutcomeCode(TrackingOutcome.OutcomeCode.OK)
          .build();
    }

    // Exact key=value pairs are required here, so the same key with a different value falls
    // through to the next branch.
    if (containsAllMappedParams(maybeTrackingUrl.get(), facebookParams)) {
      return FacebookTrackingOutcome
          .builder()
          .withTrackingParams(maybeTrackingUrl.get())
          .withOutcomeCode(TrackingOutcome.OutcomeCode.TRACKING_EXISTS_NOTHING_TO_DO)
          .build();
    } else if (containsAnyParam(maybeTrackingUrl.get())) {
      // Existing values are never replaced: only keys absent from the parsed query are appended.
      // When the existing keys exactly match the wanted keys, the string is returned unchanged as
      // nothing to do.
      if (overwrite) {
        Map<FacebookTrackingParam, String> missingParams =
            filterParams(maybeTrackingUrl.get(), facebookParams);
        String overwriteableParams = missingParams.isEmpty()
            ? maybeTrackingUrl.get()
            : PARAM_JOINER.join(maybeTrackingUrl.get(), joinParams(missingParams));
        if (paramKeysMatch(maybeTrackingUrl.get(), facebookParams)) {
          return FacebookTrackingOutcome
              .builder()
              .withTrackingParams(maybeTrackingUrl.get())
              .withOutcomeCode(TrackingOutcome.OutcomeCode.TRACKING_EXISTS_NOTHING_TO_DO)
              .build();
        }
        return FacebookTrackingOutcome
            .builder()
            .withTrackingParams(overwriteableParams)
            .withOutcomeCode(TrackingOutcome.OutcomeCode.OK)
            .build();
      }
      // Without overwrite, any existing tracking key is a conflict and no params are returned.
      return FacebookTrackingOutcome
          .builder()
          .withOutcomeCode(TrackingOutcome.OutcomeCode.PARAMS_CONFLICT)
          .build();
    } else {
      // No tracking key occurs, so every param is appended after an ampersand; a=1 with
      // {ACCOUNT_ID: 5} becomes a=1&hs_fb_account_id=5.
      return FacebookTrackingOutcome
          .builder()
          .withTrackingParams(PARAM_JOINER.join(maybeTrackingUrl.get(), joinParams(facebookParams)))
          .withOutcomeCode(TrackingOutcome.OutcomeCode.OK)
          .build();
    }
  }

  /**
   * A plain substring test over all seven keys, so a key inside other text matches too; source
   * matches within utm_source.
   */
  private static boolean containsAnyParam(String maybeTrackingUrl) {
    return Arrays.asList(FacebookTrackingParam.values()).stream()
        .anyMatch(param -> maybeTrackingUrl.contains(param.getKey()));
  }

  public static boolean containsAllParams(String maybeTrackingUrl) {
    return Arrays.asList(FacebookTrackingParam.values()).stream()
        .allMatch(param -> maybeTrackingUrl.contains(param.getKey()));
  }

  /**
   * Splits on ?, & and # and compares whole key=value pairs. An empty map, or one holding only
   * PARENT_CREATIVE_ID, matches any string.
   */
  private static boolean containsAllMappedParams(
      String maybeTrackingUrl,
      Map<FacebookTrackingParam, String> facebookParams) {
    List<String> urlPairs = Arrays.asList(maybeTrackingUrl.split("[?&#]"));
    return facebookParams.keySet().stream()
        // PARENT_CREATIVE_ID does not have to be present
        .filter(param -> param != FacebookTrackingParam.PARENT_CREATIVE_ID)
        .map(param -> joinKeyValue(param.getKey(), facebookParams.get(param)))
        .allMatch(urlPairs::contains);
  }

  /**
   * An empty map gives an empty string.
   */
  private static String joinParams(Map<FacebookTrackingParam, String> facebookParams) {
    return PARAM_JOINER.join(
          facebookParams.keySet().stream()
            .map(param -> joinKeyValue(param.getKey(), facebookParams.get(param)))
            .collect(GuavaCollectors.toImmutableList()));
  }

  /**
   * Keeps only the params whose keys the parsed query lacks, in a new immutable map.
   */
  private static Map<FacebookTrackingParam, String> filterParams(
      String trackingUrl,
      Map<FacebookTrackingParam, String> facebookParams) {
    MultiValueMap<String, String> queryString = QueryParser.parseQuery(trackingUrl, true);
    return facebookParams.keySet().stream()
        .filter(param -> !queryString.containsKey(param.getKey()))
        .collect(GuavaCollectors.toImmutableMap(Function.identity(), facebookParams::get));
  }

  private static String joinKeyValue(String key, String val) {
    return KEY_VALUE_JOINER.join(key, val);
  }

  private static Set<String> extractParamKeys(String trackingUrl) {
    return QueryParser.parseQuery(trackingUrl, true).keySet();
  }

  private static Set<String> keysOf(Map<FacebookTrackingParam, String> facebookParams ) {
    return facebookParams.keySet().stream()
        .map(FacebookTrackingParam::getKey)
        .collect(GuavaCollectors.toImmutableSet());
  }

  /**
   * Compares key sets exactly, so one extra unrelated key in the string makes them differ.
   */
  private static boolean paramKeysMatch(
      String trackingUrl,
      Map<FacebookTrackingParam, String> facebookParams ) {
    return extractParamKeys(trackingUrl).equals(keysOf(facebookParams));
  }
}
