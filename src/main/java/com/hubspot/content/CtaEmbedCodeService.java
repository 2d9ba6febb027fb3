/*
 * Returns the embed-code markup for a placement, trying a per-portal cache first, then the remote
 * placements API, and finally a local template. getEmbedCode validates input and reads the cache.
 * On a miss, loadEmbedCode calls fetchEmbedCode and caches what the API returns for an hour; if
 * the call fails, it falls back to renderEmbedCode, which fills a classpath template with URLs
 * built from the configured domains. Three meters count lookups, hits and misses, and each
 * template's text is read once and then kept in an instance-wide map.
 */
package com.hubspot.content;

import com.floreysoft.jmte.Engine;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.io.CharStreams;
import com.google.common.io.Resources;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.CharMatcher;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.yammer.metrics.annotation.Timed;
import com.yammer.metrics.core.Meter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtaEmbedCodeService {
  private final Value2<String> hapiKey;
  private final Value2<String> hubApiUrl;
  private final Value2<String> v2Path;
  private final Value2<String> redirectDomain;
  private final Value2<String> noCacheDomain;
  private final Value2<String> jsUrl;
  private final Value2<String> staticJsUrl;
  private final Value2<String> imageTrackingDomain;
  private final Meter cacheHitMeter;
  private final Meter cacheMissMeter;
  private final Meter getCachedEmbedCodeMeter;
  private final GateCheckerProxy featureChecker;
  private final Environment2 environment;
  private final Engine templateEngine;
  private final ContentRenderingCache embedCodeCache;
  private final HttpClient2 httpClient;
  /**
   * Template text by type, filled on the first successful read and kept for the life of this
   * instance.
   */
  private Map<EmbedCodeTemplateType, String> templateCache = new HashMap<>();

  /**
   * Region name passed to every cache read and write here, so keys written by cacheEmbedCode are
   * the ones getEmbedCode finds.
   */
  public static final String cacheRegion = "ctas";

  private static final Logger LOG = LoggerFactory
      .getLogger(CtaEmbedCodeService.class);
  private static final Charset templateCharset = Charset.forName("UTF-8");

  @Inject
  public CtaEmbedCodeService(
      Engine templateEngine,
      @Named("cta.s3.redirect.domain") Value2<String> redirectDomain,
      @Named("cta.s3.no-cache.domain") Value2<String> noCacheDomain,
      @Named("cta.js.url") Value2<String> jsUrl,
      @Named("cta.js.url.static") Value2<String> staticJsUrl,
      @Named("cta.image.tracking.domain") Value2<String> imageTrackingDomain,
      @Named("hapikey") Value2<String> hapiKey,
      @Named("private.hubapi.url") Value2<String> hubApiUrl,
      @Named("cta.v2.path") Value2<String> v2Path,
      @Named("cta.http.client") HttpClient2 httpClient,
      ContentRenderingCache embedCodeCache,
      @Named("CTAEmbedCode Cache Hit Meter") Meter cacheHitMeter,
      @Named("CTAEmbedCode Cache Miss Meter") Meter cacheMissMeter,
      @Named("CTAEmbedCode GetCachedEmbedCode Meter") Meter getCachedEmbedCodeMeter,
      GateCheckerProxy featureChecker,
      Environment2 environment) {
    this.redirectDomain = redirectDomain;
    this.noCacheDomain = noCacheDomain;
    this.jsUrl = jsUrl;
    this.staticJsUrl = staticJsUrl;
    this.imageTrackingDomain = imageTrackingDomain;
    this.templateEngine = templateEngine;
    this.embedCodeCache = embedCodeCache;
    this.hapiKey = hapiKey;
    this.v2Path = v2Path;
    this.hubApiUrl = hubApiUrl;
    this.httpClient = httpClient;
    this.cacheHitMeter = cacheHitMeter;
    this.cacheMissMeter = cacheMissMeter;
    this.getCachedEmbedCodeMeter = getCachedEmbedCodeMeter;
    this.featureChecker = featureChecker;
    this.environment = environment;
  }

  /**
   * Present with the response body on success, present with an empty string on 404, and absent on
   * any other status or exception, which is only logged; absent is what makes loadEmbedCode fall
   * back to the template.
   */
  @Timed
  public Optional<String> fetchEmbedCode(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) {
    HttpRequestBuilder request = HttpRequest2.newBuilder()
      .setUrl(this.hubApiUrl.get() + this.v2Path.get() + "placements/" + placementGuid + "/embed-codes")
      .setMethod(HttpMethod.GET)
      .addParam("embedCodeType", embedCodeType.toString())
      .addParam("portalId", portalId);

    Optional<String> embedCode = Optional.absent();

    try {
      HttpResponse2 response = this.httpClient.execute(request.build());

      if (response.isSuccess()) {
        embedCode = Optional.of(response.getAsString());
      } else if (response.getStatusCode() == 404) {
        // A 404 yields an empty but present value, so a missing placement is cached as empty
        // instead of being rendered from the template.
        embedCode = Optional.of("");
      } else {
        LOG.error("Unexpected error code while calling the CTA API: statusCode={}, message={}",
          response.getStatusCode(),
          response.getAsString());
      }
    } catch (Exception e) {
      LOG.error("Unexpected error while calling the CTA API. {}", e.getMessage());
    }

    return embedCode;
  }

  /**
   * An empty guid returns an empty string before any check; otherwise a non-positive portal id, a
   * null guid or a null type throws CtaRuntimeException. Whitespace is then removed from the whole
   * guid, not just its ends, so " ab c " is looked up and fetched as "abc".
   */
  @Timed
  public String getEmbedCode(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) {
    if ("".equals(placementGuid)) {
      return "";
    }
    if (portalId <= 0 || placementGuid == null || embedCodeType == null) {
      throw new CtaRuntimeException(
          String.format(
              "Missing required arguments. HubId: %s, PlacementGuid: %s, CTAEmbedCodeType:%s",
              portalId,
              placementGuid,
              embedCodeType));
    }

    String trimmedPlacementGuid = CharMatcher.WHITESPACE.removeFrom(placementGuid);

    // Marked for every lookup that passed validation, so its count equals the hit and miss counts
    // combined.
    getCachedEmbedCodeMeter.mark();

    String key = buildCacheKey(trimmedPlacementGuid, embedCodeType);
    String embedCode = (String) embedCodeCache.getCached(portalId, CtaEmbedCodeService.cacheRegion, key);
    if (embedCode != null) {
      this.cacheHitMeter.mark();
    } else {
      this.cacheMissMeter.mark();
      embedCode = loadEmbedCode(portalId, trimmedPlacementGuid, embedCodeType);
    }

    return embedCode;
  }

  /**
   * Only an API result is cached; a rendered fallback is returned uncached, so the next request
   * for the same key calls the API again.
   */
  @Timed
  public String loadEmbedCode(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) {
    Optional<String> embedCode = fetchEmbedCode(portalId, placementGuid, embedCodeType);

    if (embedCode.isPresent()) {
      cacheEmbedCode(portalId, placementGuid, embedCodeType, embedCode.get());
    } else {
      // Fall back to rendering from the local template if a value can't be fetched.
      embedCode = Optional.of(renderEmbedCode(portalId, placementGuid, embedCodeType));
    }

    return embedCode.get();
  }

  /**
   * The portal id is left out of the key because the cache takes it as a separate argument; guid
   * "abc" gives "abc:" followed by the type's name.
   */
  private String buildCacheKey(String placementGuid, EmbedCodeTemplateType embedCodeType) {
    return placementGuid + ":" + embedCodeType.getName();
  }

  String renderEmbedCode(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) {
    // The template is loaded before the parameters are built, so a type with no switch case
    // reaches the AssertionError only if its template file loads.
    String template = loadTemplate(portalId, placementGuid, embedCodeType);
    Map<String, Object> templateParams = buildTemplateParams(portalId, placementGuid, embedCodeType);
    return applyTemplate(template, templateParams);
  }

  private void cacheEmbedCode(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType, String embedCode) {
    String cacheKey = buildCacheKey(placementGuid, embedCodeType);
    // Sixty minutes, passed to the cache as 3600 seconds.
    int maxAge = (int) TimeUnit.MINUTES.toSeconds(60);

    this.embedCodeCache.setCached(
        portalId,
        CtaEmbedCodeService.cacheRegion,
        cacheKey,
        maxAge,
        embedCode
    );
  }

  private Map<String, Object> buildTemplateParams(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) {
    Map<String, Object> values = Maps.newHashMap();

    // The feature flag, checked per portal, picks the static JS base URL. The filename is
    // current-qa.js only when that flag is on outside production, and current.js in every other
    // case.
    boolean useStaticJs = this.featureChecker.hasValue("cta_static_current_js", portalId);
    String currentJSPath = useStaticJs ? this.staticJsUrl.get() : this.jsUrl.get();
    String currentJsFilename = useStaticJs && !this.environment.isProd() ? "current-qa.js" : "current.js";

    values.put("hubId", portalId);
    values.put("placementGuid", placementGuid);
    values.put("currentJSPath", currentJSPath);
    values.put("currentJsFilename", currentJsFilename);
    values.put("htmlClass", buildHtmlClass(placementGuid));
    values.put("altText", "");
    values.put("isTargetBlank", true);
    // Defaults to an empty object; outside production it is replaced by one that sets env to qa.
    values.put("loadOptions", "{}");
    if (!this.environment.isProd()) {
      values.put("loadOptions", "{env: \"qa\"}");
    }

    // Each supported type adds its own URL keys to the shared ones above: IMAGE_EMAIL and
    // IMAGE_HTML use the tracking URLs, the other two use the redirect and default-image URLs.
    switch (embedCodeType) {
      case FULL_HTML:
        values.put("redirectURL", buildRedirectUrl(portalId, placementGuid));
        values.put("imageURL", buildDefaultImageUrl(portalId, placementGuid));
        break;
      case IMAGE_EMAIL:
        values.put("redirectURLWithClickTracking", buildClickTrackingUrl(portalId, placementGuid));
        values.put("imageURLWithViewTracking", buildViewTrackingImageUrl(portalId, placementGuid));
        break;
      case IMAGE_HTML:
        values.put("id", "hs-cta-wrapper-" + placementGuid);
        values.put("ctaTrackingLink", buildClickTrackingUrl(portalId, placementGuid));
        values.put("imageUrl", buildDefaultImageUrl(portalId, placementGuid));
        break;
      case FULL_AMP_HTML:
        // The AMP variant overrides loadOptions with an empty string, or outside production with a
        // bare env entry and a trailing comma, instead of the braced object set for the other
        // types.
        values.put("loadOptions", "");
        values.put("redirectURL", buildRedirectUrl(portalId, placementGuid));
        values.put("imageURL", buildDefaultImageUrl(portalId, placementGuid));
        if (!this.environment.isProd()) {
          values.put("loadOptions", "env: \"qa\",");
        }
        break;
      default:
        throw new AssertionError(String.format("The embedCodeType of %s is not supported at this time.", embedCodeType.getName()));
    }

    return values;
  }

  private String applyTemplate(String template, Map<String, Object> templateParams) {
    return this.templateEngine.transform(template, templateParams);
  }

  private String loadTemplate(int portalId, String placementGuid, EmbedCodeTemplateType embedCodeType) throws CtaRuntimeException {
    if (this.templateCache.containsKey(embedCodeType)) {
      return this.templateCache.get(embedCodeType);
    } else {
      // The resource path is embedCodeTemplates/ plus the type's file name. Try-with-resources
      // closes both the reader and the stream, and the text is decoded as UTF-8.
      try (InputStream imageEmailTemplateFile = Resources
            .getResource("embedCodeTemplates/" + embedCodeType.getTemplateFileName())
            .openStream();
          InputStreamReader templateReader = new InputStreamReader(imageEmailTemplateFile, templateCharset)) {
        String template = CharStreams.toString(templateReader);
        // Only a complete read is stored, so after an IOException the next call for that type
        // tries the classpath again.
        this.templateCache.put(embedCodeType, template);

        return template;
      } catch (IOException e) {
        LOG.error("Could not generate a {} embed code. HubId: {}, PlacementGuid: {}.",
            embedCodeType.toString(),
            portalId,
            placementGuid);

        // The failure is logged with portal and guid, then rethrown wrapped in the unchecked
        // CtaRuntimeException, which renderEmbedCode and loadEmbedCode let pass to their caller.
        throw new CtaRuntimeException("Exception getting embed code template.", e);
      }
    }
  }

  private String buildViewTrackingImageUrl(int portalId, String placementGuid) {
    return "https://" + this.imageTrackingDomain.get() + "/cs/il/" +
        "?pg=" + placementGuid +
        "&pid=" + portalId +
        "&ecid={{encrypted_contact_id}}";
  }

  private String buildDefaultImageUrl(int portalId, String placementGuid) {
    return "https://" + this.noCacheDomain.get() +
        "/cta/default/" + portalId +
        "/" + placementGuid + ".png";
  }

  private String buildRedirectUrl(int portalId, String placementGuid) {
    return "http://" + redirectDomain.get() +
        "/cta/redirect/" + portalId +
        "/" + placementGuid;
  }

  private String buildHtmlClass(String placementGuid) {
    return "hs-cta-" + placementGuid;
  }

  /**
   * Matches the view-tracking URL except for the /cs/ci/ path segment.
   */
  private String buildClickTrackingUrl(int portalId, String placementGuid) {
    return "https://" + this.imageTrackingDomain.get() + "/cs/ci/" +
        "?pg=" + placementGuid +
        "&pid=" + portalId +
        "&ecid={{encrypted_contact_id}}";
  }
}
