/*
 * Models an expanded text ad as an Immutables value and converts it to and from AdWords objects.
 * Two factories build ExpandedTextAdView2 values, fromKeywordRow from a TextAd2 report row and
 * fromAdGroupAd from an AdGroupAd fetched from AdWords. When an instance is built, Immutables runs
 * validate and computes the derived display URL and tracking-template errors. On the way out,
 * getAdGroupAd wraps the lazily built toExpandedTextAd result, and both are cached after their
 * first call.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.ExpandedTextAd;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupAdField;
import com.google.api.client.repackaged.com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Value.Immutable
@ImmutableStyle
public abstract class ExpandedTextAdView extends AdVariant {
  private static final Logger LOG = LoggerFactory.getLogger(ExpandedTextAdView.class);

  public static final String EXPANDED_TEXT_AD_TYPE = "EXPANDED_TEXT_AD";

  public static final String EXPANDED_TEXT_AD_NAME = "ExpandedTextAd";

  public static final String EXPANDED_TEXT_AD_LABEL = "Expanded text ad";

  /**
   * fromKeywordRow treats a row path equal to this marker exactly the same as a null or empty
   * path, so the path stays absent.
   */
  public static final String PATH_EMPTY_MARKER = " --";

  /**
   * Twelve AdGroupAd selector fields, from id and status through headlines, paths, display and
   * final URLs, tracking template and custom parameters, held as one immutable set.
   */
  public static final ImmutableSet<AdGroupAdField> DEFAULT_FIELDS =
      ImmutableSet.of(
          AdGroupAdField.Id,
          AdGroupAdField.AdGroupId,
          AdGroupAdField.Status,
          AdGroupAdField.HeadlinePart1,
          AdGroupAdField.HeadlinePart2,
          AdGroupAdField.Description,
          AdGroupAdField.Path1,
          AdGroupAdField.Path2,
          AdGroupAdField.DisplayUrl,
          AdGroupAdField.CreativeFinalUrls,
          AdGroupAdField.CreativeTrackingUrlTemplate,
          AdGroupAdField.CreativeUrlCustomParameters
      );

  public abstract Optional<String> getHeadlinePart1();

  public abstract Optional<String> getHeadlinePart2();

  public abstract Optional<String> getDescription();

  public abstract Optional<String> getPath1();

  public abstract Optional<String> getPath2();

  public abstract Optional<String> getFinalUrl();

  public abstract Optional<String> getTrackingUrlTemplate();

  public abstract Optional<AdPerformanceProperties> getAdGroupContext();

  @Override
  public AdType getAdType2() {
    return AdType.EXPANDED_TEXT_AD;
  }

  /**
   * Used when the builder leaves this unset, so toExpandedTextAd still has a parameter list to
   * convert.
   */
  @Value.Default
  public CustomParameterViewList getUrlCustomParameterMode() {
    return CustomParameterViewList.defaultParameters;
  }

  /**
   * Computed at build time from the tracking template and final URL, and holds whatever
   * TrackingTemplateError values AdsTrackingTemplate.validateTemplates reports for that pair.
   */
  @Value.Derived
  public Set<TrackingTemplateError> getUrlLabels() {
    return AdsTrackingTemplate.validateTemplates(getTrackingUrlTemplate(), getFinalUrl());
  }

  /**
   * Joins the host of the final URL with the paths: for a final URL with host H, path1 men and
   * path2 boots it returns H/men/boots. path2 is appended only when path1 is present, so path2
   * alone yields just H. Returns empty when the final URL is absent, has no host, or fails to
   * parse; the parse failure is logged with the offending URL.
   */
  public static Optional<String> buildDisplayUrl(Optional<String> finalUrl, Optional<String> path1, Optional<String> path2) {
    if (!finalUrl.isPresent()) {
      return Optional.empty();
    }
    try {
      URI urlToBreakdown = new URI(finalUrl.get());
      // Relative URIs and opaque ones such as mailto:x parse without a host; returning empty here
      // avoids a display URL that begins with null.
      if (urlToBreakdown.getHost() == null) {
        return Optional.empty();
      }
      StringBuffer displayUrl = new StringBuffer(urlToBreakdown.getHost());
      if (path1.isPresent()) {
        displayUrl.append(String.format("/%s", path1.get()));
        if (path2.isPresent()) {
          displayUrl.append(String.format("/%s", path2.get()));
        }
      }
      return Optional.of(displayUrl.toString());
    } catch (URISyntaxException e) {
      LOG.error("Failed to parse final URL as URI {}", finalUrl.get(), e);
      return Optional.empty();
    }
  }

  /**
   * Derived at build time from the final URL and paths, so callers never supply the display URL
   * for this type.
   */
  @Override
  @Value.Derived
  public Optional<String> getDisplayUrl() {
    return buildDisplayUrl(getFinalUrl(), getPath1(), getPath2());
  }

  /**
   * Maps a keyword report row into a built view, carrying the row key as the id and the given
   * context as performance properties; because validate runs on build, a row without headlines or
   * description is rejected.
   */
  public static ExpandedTextAdView2 fromKeywordRow(TextAd2 textAd, AdPerformanceProperties context) {
    // A null or empty landing URL gives an empty final URL. The status value is lowercased before
    // it is mapped to EntityStatus.
    ExpandedTextAdView2.Builder builder = ExpandedTextAdView2.builder()
      .setId(Long.valueOf(textAd.getKey()))
      .setHeadlinePart1(textAd.getHeadlinePart1())
      .setHeadlinePart2(textAd.getHeadlinePart2())
      .setDescription(textAd.getDescription())
      .setFinalUrl(Strings.nullToEmpty(textAd.getLandingUrl()))
      .setStatus(EntityStatus.fromString(textAd.getStatus().getValue().toLowerCase()))
      .setPerformanceProperties(context);
    // A path is set only when it is non-empty and not the marker. If path1 is the marker but path2
    // is real, validate's path1 requirement then applies to the result.
    if (!Strings.isNullOrEmpty(textAd.getPath1()) && !PATH_EMPTY_MARKER.equals(textAd.getPath1())) {
      builder.setPath1(textAd.getPath1());
    }
    if (!Strings.isNullOrEmpty(textAd.getPath2()) && !PATH_EMPTY_MARKER.equals(textAd.getPath2())) {
      builder.setPath2(textAd.getPath2());
    }
    return builder.build();
  }

  /**
   * Headlines, description and final URL must be present, and path2 is allowed only together with
   * path1. fromKeywordRow's empty-string final URL counts as present here.
   */
  @Value.Check
  public void validate() {
    ErrorChecks.requirePresentMessage(getHeadlinePart1(), "HeadlinePart1 must be defined to create a new ExpandedTextAd");
    ErrorChecks.requirePresentMessage(getHeadlinePart2(), "HeadlinePart2 must be defined to create a new ExpandedTextAd");
    ErrorChecks.requirePresentMessage(getDescription(), "Description must be defined to create a new ExpandedTextAd");
    ErrorChecks.requirePresentMessage(getFinalUrl(), "Final URL must be defined to create a new ExpandedTextAd");
    if (getPath2().isPresent()) {
      ErrorChecks.requirePresentMessage(getPath1(), "Path1 must be present if path2 is present to create a new ExpandedTextAd");
    }
  }

  /**
   * Copies each present field onto a new ExpandedTextAd; the single final URL becomes a
   * one-element array, and custom parameters are set whether or not they were given, via the
   * default list.
   */
  @Value.Lazy
  public ExpandedTextAd toExpandedTextAd() {
    ExpandedTextAd expandedAd = new ExpandedTextAd();
    getHeadlinePart1().ifPresent(expandedAd::setHeadlinePart1);
    getHeadlinePart2().ifPresent(expandedAd::setHeadlinePart2);
    getDescription().ifPresent(expandedAd::setDescription);
    getPath1().ifPresent(expandedAd::setPath1);
    getPath2().ifPresent(expandedAd::setPath2);
    getFinalUrl().ifPresent(finalUrl -> expandedAd.setFinalUrls(new String[] { finalUrl }));
    expandedAd.setUrlCustomParameters(getUrlCustomParameterMode().toAdWordsParameters());
    getTrackingUrlTemplate().ifPresent(expandedAd::setTrackingUrlTemplate);
    return expandedAd;
  }

  @Value.Lazy
  @Override
  public AdGroupAd getAdGroupAd() {
    AdGroupAd adGroupAd = new AdGroupAd();
    // An absent status is sent as ENABLED.
    adGroupAd.setStatus(getStatus().orElse(EntityStatus.ENABLED).toAdWordsAdGroupAdStatus());
    getCampaignId().ifPresent(adGroupAd::setAdGroupId);
    adGroupAd.setAd(toExpandedTextAd());
    return adGroupAd;
  }

  /**
   * Reverse of getAdGroupAd. The type string is checked against EXPANDED_TEXT_AD_NAME before the
   * cast, so other ad types fail with the argument message rather than a ClassCastException.
   */
  public static ExpandedTextAdView2 fromAdGroupAd(AdGroupAd adGroupAd) {
    final String adType = adGroupAd.getAd().getAdType();
    Preconditions2.checkArgument(adType.equals(EXPANDED_TEXT_AD_NAME), "Cannot convert from unknown ad type: " + adType);
    ExpandedTextAd textAdGroup = (ExpandedTextAd) adGroupAd.getAd();
    final ExpandedTextAdView2.Builder builder = ExpandedTextAdView2.builder();
    builder.setId(textAdGroup.getId());
    builder.setHeadlinePart1(textAdGroup.getHeadlinePart1());
    builder.setHeadlinePart2(textAdGroup.getHeadlinePart2());
    builder.setDescription(textAdGroup.getDescription());
    builder.setPath1(textAdGroup.getPath1());
    builder.setPath2(textAdGroup.getPath2());
    builder.setTrackingUrlTemplate(textAdGroup.getTrackingUrlTemplate());
    builder.setCustomParameters(CustomParameterViewList.fromAdWords(textAdGroup.getUrlCustomParameters()));
    // Only the first final URL is kept; a null or empty array leaves the final URL unset, which
    // validate then requires.
    if (textAdGroup.getFinalUrls() != null && textAdGroup.getFinalUrls().length > 0) {
      builder.setFinalUrl(textAdGroup.getFinalUrls()[0]);
    }
    builder.setAdGroupId(adGroupAd.getAdGroupId());
    // Unlike fromKeywordRow, the status text is passed to EntityStatus.fromString without
    // lowercasing.
    builder.setStatus(EntityStatus.fromString(adGroupAd.getStatus().toString()));
    return builder.build();
  }
}
