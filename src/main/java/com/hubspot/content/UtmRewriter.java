package com.hubspot.content;

import com.google.common.base.Charsets;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ContactProtos.EmailRewriteSettings;
import com.hubspot.content.ContactProtos.EmailRewriteSettings.UtmRewriteMode;
import com.hubspot.content.EmailProtos.UtmSettings;
import com.hubspot.content.LinkProtos.Link;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Builds functions that add utm_* query parameters to a link's target URL, according to the
 * email's rewrite mode and UTM settings.
 */
public class UtmRewriter {
  private final Set<String> ctaImageClickPaths;

  public static final String UTM_REWRITE = "utm_rewrite";

  public static final String UTM_CAMPAIGN = "utm_campaign";
  public static final String UTM_SOURCE = "utm_source";
  public static final String UTM_MEDIUM = "utm_medium";
  public static final String UTM_CONTENT = "utm_content";

  /**
   * Any parameter name starting with "utm_", in any case, counts as an existing UTM parameter.
   */
  private static final Pattern UTM_PARAM_PATTERN = Pattern.compile("utm_.*", Pattern.CASE_INSENSITIVE);

  @Inject
  public UtmRewriter(@Named("email.clicktracking.cta.image.click.paths") Set<String> ctaImageClickPaths) {
    this.ctaImageClickPaths = ctaImageClickPaths;
  }

  public Function<Link, Link> rewriteFor(EmailRewriteSettings emailRewriteSettings) {
    return rewriteFunction(emailRewriteSettings.getUtmRewriteMode(), emailRewriteSettings.getUtmSettings());
  }

  /**
   * Returns a function that returns a given Link with UTM parameters optionally appended depending on the UtmRewriteMode. NONE will always return the given Link unchanged, REWRITE_BARE will only rewrite a Link if no utm_* query parameters are already present on the Link and REWRITE_ALL will rewrite all Links even those with utm_* parameters already present.
   *
   * @param mode   Indicates if the function should rewrite all Links, only those without utm_* parameters or not rewrite at all depending on the value of this parameter.
   * @param config Indicates whether to override or use default UTM parameters to insert into Links which match the given mode.
   * @return A Function that if applied to a Link will return the Link with the appropriate UTM parameters added.
   */
  public Function<Link, Link> rewriteFunction(EmailRewriteSettings.UtmRewriteMode mode, UtmSettings config) {
    switch (mode) {
      case REWRITE_ALL:
        return link -> {
          // The href decides the CTA image marker, while the parameters go onto the target URL. A
          // null target is treated as an empty string.
          final List<RequestHeader> utmParams = utmParams(link.getHref(), config, mode);
          String url = link.getTargetUrl();
          return RewrittenLinks.withUrl(link, UrlUtils.appendParams(Strings.nullToEmpty(url), utmParams));
        };
      case REWRITE_BARE:
        return link -> {
          String url = Strings.nullToEmpty(link.getTargetUrl());
          // Any utm_* parameter already on the target leaves the link untouched, even if other UTM
          // settings are configured.
          if (UrlUtils.hasParamMatching(url, UTM_PARAM_PATTERN)) {
            return link;
          } else {
            final List<RequestHeader> utmParams = utmParams(link.getHref(), config, mode);
            return RewrittenLinks.withUrl(link, UrlUtils.appendParams(link.getTargetUrl(), utmParams));
          }
        };
      case REWRITE_NONE:
        // Returns the same Link instance, not a copy.
        return Functions.identity();
      default:
        // Only reached by a mode this switch does not list. A null mode throws
        // NullPointerException at the switch instead.
        throw new IllegalStateException("utmRewrite did not match the switch case, bad juju.");
    }
  }

  /**
   * Parameters always come out in this order: utm_rewrite, campaign, source, medium, content.
   * Absent or empty settings are left out, so the list can be empty. href must not be null.
   */
  private List<RequestHeader> utmParams(String href, UtmSettings config, UtmRewriteMode mode) {
    final List<RequestHeader> headers = Lists.newArrayList();

    // A link is marked with the mode name, e.g. utm_rewrite=REWRITE_BARE, when its href contains
    // any configured CTA image click path.
    boolean ctaImageClick = ctaImageClickPaths.stream().anyMatch(href::contains);
    if (ctaImageClick) {
      headers.add(new RequestHeader(UTM_REWRITE, mode.toString()));
    }

    if (config.hasUtmCampaign() && !Strings.isNullOrEmpty(config.getUtmCampaign())) {
      // Only the campaign is decoded. Source, medium and content go through as stored.
      headers.add(new RequestHeader(UTM_CAMPAIGN, decodeCampaign(config.getUtmCampaign())));
    }

    if (config.hasUtmSource() && !Strings.isNullOrEmpty(config.getUtmSource())) {
      headers.add(new RequestHeader(UTM_SOURCE, config.getUtmSource()));
    }

    if (config.hasUtmMedium() && !Strings.isNullOrEmpty(config.getUtmMedium())) {
      headers.add(new RequestHeader(UTM_MEDIUM, config.getUtmMedium()));
    }

    if (config.hasUtmContent() && !Strings.isNullOrEmpty(config.getUtmContent())) {
      headers.add(new RequestHeader(UTM_CONTENT, config.getUtmContent()));
    }

    return headers;
  }

  /**
   * Decoding also turns '+' into a space, so "spring+sale" becomes "spring sale". A malformed
   * escape such as "50%off" makes URLDecoder throw, and the raw text is kept.
   */
  @SuppressWarnings("CheckReturnValue")
  private static String decodeCampaign(final String campaignPossiblyEncoded) {
    try {
      // The campaign may be URL-encoded; decode it to its plain form.
      return URLDecoder.decode(campaignPossiblyEncoded, Charsets.UTF_8.name());
    } catch (IllegalArgumentException e) {
      // Not encoded.
      return campaignPossiblyEncoded;
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported, so this fallback is not expected to run.
      return campaignPossiblyEncoded;
    }
  }
}
