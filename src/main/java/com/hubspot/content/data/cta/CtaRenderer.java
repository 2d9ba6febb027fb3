/*
 * Turns a CTA guid into the HTML that goes into a page or email. renderEmbedCode first chooses
 * between an AMP iframe, gated per portal, and an embed code type resolved from the override or
 * the content category. It then fetches the markup from the CTA embed code service and edits the
 * first img or input in it, adding alignment styles, email width rules and the render pass id that
 * CtaFixer uses to skip CTAs already rendered. The AMP path builds a CTA endpoint URL on the
 * content's host and fills an iframe template with it. The class is a singleton whose fields are
 * set only in the constructor.
 */
package com.hubspot.content.data.cta;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.CtaEmbedCodeService;
import com.hubspot.content.CtaRuntimeException;
import com.hubspot.content.EmbedCodeTemplateType;
import com.hubspot.content.TemplateRenderer;
import com.hubspot.content.UrlBuilder2;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.s3.Static3;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.utils.URIHelpers;
import com.yammer.metrics.annotation.Timed;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CtaRenderer {
  private static final Logger LOG = LoggerFactory.getLogger(CtaRenderer.class);

  /**
   * Keyed by justification; a key missing here, including null, adds no style and no align
   * attribute.
   */
  private static final Map<String, String> ALIGN_STYLES = ImmutableMap.of(
      "justifyleft", "float: left; margin-right: 20px",
      "justifycenter", "margin: 0 auto; display: block; margin-top: 20px; margin-bottom: 20px",
      "justifyright", "float: right; margin-left: 20px",
      "justifyfull", "float: none; margin: 0"
  );

  /**
   * Gives the img align value written next to each style; "justifyfull" writes an empty align.
   */
  private static final Map<String, String> ALIGN_VALUES = ImmutableMap.of(
      "justifyleft", "left",
      "justifycenter", "middle",
      "justifyright", "right",
      "justifyfull", ""
  );

  private static final String AMP_CTA_FLAG = "cos_blog_enable_amp_cta";
  private static final String AMP_HTML_TYPE = "AMP_HTML";
  private static final String CTA_GUID_PARAM = "cta_guid";
  private static final String IFRAME_SRC_KEY = "iframe_src";
  private static final String HS_AMP_PARAM = "hs_amp";
  private static final String PLACEHOLDER_IMG_KEY = "placeholder_img_src";
  private static final String SHARED_ASSETS_PATH = "content_shared_assets";
  private static final String IFRAME_EXPAND_IMAGE = "img/iframe-expand.png";
  private static final String REFERRER_URL_PARAM = "referrer_url";
  private static final String TRUE_VALUE = "true";

  private final CtaEmbedCodeService ctaEmbedCodeClient;
  private final GateCheckerProxy gatesClient;
  private final Static3 staticAssets;
  private final URLBuilder urlBuilder;

  @Inject
  public CtaRenderer(
      CtaEmbedCodeService ctaEmbedCodeClient,
      GateCheckerProxy gatesClient,
      Static3 static3,
      URLBuilder urlBuilder) {
    this.ctaEmbedCodeClient = ctaEmbedCodeClient;
    this.gatesClient = gatesClient;
    this.staticAssets = static3;
    this.urlBuilder = urlBuilder;
  }


  @Timed
  public String renderEmbedCode(
      String ctaGuid,
      Content contentItem,
      Optional<String> ctaEmbedCodeTypeOverride,
      int portalId,
      boolean publicContentWeb,
      BufferMode bufferMode,
      String justification,
      String renderPassId
  ) {
    EmbedCodeTemplateType cta_embed_code_type;

    // The override is compared case-insensitively, so "amp_html" also selects the AMP path, which
    // never calls the embed code service.
    if (Truthiness.truthy(ctaEmbedCodeTypeOverride) && AMP_HTML_TYPE.equals(ctaEmbedCodeTypeOverride.get().toUpperCase())) {
      if (gatesClient.hasValue(AMP_CTA_FLAG, portalId)) {
        // renderAmpIframe returns null when its URL cannot be built, and trimming keeps that null.
        return StringUtils.trim(renderAmpIframe(ctaGuid, contentItem));
      }

      // If the flag isn't enabled, render nothing
      return "";
    } else {
      // For an override that is not a known enum constant this yields null, which is then passed
      // on to the service as is.
      cta_embed_code_type = resolveEmbedType(ctaEmbedCodeTypeOverride, publicContentWeb, bufferMode, contentItem);
    }

    // Retrieve the embed code from the CTA service
    String embedCode;
    try {
      embedCode = ctaEmbedCodeClient.getEmbedCode(portalId, ctaGuid, cta_embed_code_type);
    } catch (CtaRuntimeException e) {
      LOG.error("Error getting cta embed code", e);
      // A service failure gives an empty string, not an exception, so callers still replace the
      // element.
      return "";
    }

    // Add alignment styles and the render pass id to the first input/img element
    Document ctaDocument = Jsoup.parseBodyFragment(embedCode);
    // Only the first img or input found is edited; any later ones are left as the service returned
    // them.
    Elements imgOrInputElements = ctaDocument.select("img, input");
    if (imgOrInputElements.size() > 0) {
      final Element imgOrInputEl = imgOrInputElements.get(0);

      // Makes sure the existing style ends with a semicolon before more rules are appended, so
      // "border:0" becomes "border:0; " and, with "justifyleft", ends as "border:0; float: left;
      // margin-right: 20px" with align "left".
      if (!imgOrInputEl.attr("style").trim().endsWith(";")) {
        imgOrInputEl.attr("style", imgOrInputEl.attr("style").trim() + "; ");
      }

      if (ALIGN_STYLES.containsKey(justification)) {
        imgOrInputEl.attr("style", imgOrInputEl.attr("style") + ALIGN_STYLES.get(justification));
        imgOrInputEl.attr("align", ALIGN_VALUES.get(justification));
      }

      // The alignment rules just added end without a semicolon, so the check is repeated before
      // the email width rules are appended.
      if (cta_embed_code_type == EmbedCodeTemplateType.IMAGE_EMAIL && imgOrInputEl.nodeName().equals("img")) {
        if (!imgOrInputEl.attr("style").trim().endsWith(";")) {
          imgOrInputEl.attr("style", imgOrInputEl.attr("style").trim() + "; ");
        }
        imgOrInputEl.attr("style", imgOrInputEl.attr("style") + "width: auto !important; max-width: 100% !important;");
        // This tag is what CtaFixer.fixFullCtas looks for to skip wrappers already rendered in the
        // same pass; it is only written for email images.
        if (!Strings.isNullOrEmpty(renderPassId)) {
          imgOrInputEl.attr("data-render-pass-id", renderPassId);
        }
      }

      // Serializing the body drops the html, head and body elements that parseBodyFragment wrapped
      // around the fragment.
      embedCode = ctaDocument.select("body").html();
      // Email content that is centred is also wrapped in a center element, as well as carrying the
      // margin styles.
      if (justification != null && justification.equalsIgnoreCase("justifycenter") && contentItem != null && contentItem.getCategory() == Category.EMAIL) {
        embedCode = String.format("<center>%s</center>", embedCode.trim());
      }
    }

    // When the markup holds no img or input it is returned unchanged apart from trimming.
    return StringUtils.trim(embedCode);
  }

  /**
   * contentItem is read without a null check, so this path needs real content.
   */
  public String renderAmpIframe(String ctaGuid, Content contentItem) {

    String rendered = null;
    Map<String, String> params = new HashMap<>();

    final String contentUrl = urlBuilder.getContentUrl(contentItem);
    // The CTA endpoint sits on the content's own host under /_hcms/cta, with the guid and a
    // referrer of the content's absolute URL carrying hs_amp=true as query parameters.
    final String ampCtaUrl = String.format("https://%s/_hcms/cta", contentUrl);
    final String placeHolderImgSrc = staticAssets.getUrl(SHARED_ASSETS_PATH, IFRAME_EXPAND_IMAGE);

    final String absoluteContentUrl = contentItem.getAbsoluteUrl();

    try {
      UrlBuilder2 urlbuilder = UrlBuilder2.fromUriString(ampCtaUrl);
      urlbuilder.queryParam(CTA_GUID_PARAM, ctaGuid);
      urlbuilder.queryParam(REFERRER_URL_PARAM, URIHelpers.setQueryParam(absoluteContentUrl, HS_AMP_PARAM, TRUE_VALUE));
      params.put(IFRAME_SRC_KEY, urlbuilder.build().toString());
      params.put(PLACEHOLDER_IMG_KEY, placeHolderImgSrc);
      rendered = TemplateRenderer.renderTemplateResource("snippets/amp-iframe.template", params);

    } catch (IllegalArgumentException | URISyntaxException e) {
      LOG.error("URI Syntax Exception for: " + ampCtaUrl, e);
    }

    return rendered;

  }

  public EmbedCodeTemplateType resolveEmbedType(Optional<String> ctaEmbedCodeTypeOverride, boolean publicContentWeb, BufferMode bufferMode, Content contentItem) {
    EmbedCodeTemplateType cta_embed_code_type = null;
    if (Truthiness.truthy(ctaEmbedCodeTypeOverride)) {
      try {
        // Matched against the enum constant names after upper-casing; an unknown value is logged
        // and null is returned.
        cta_embed_code_type = EmbedCodeTemplateType.valueOf(ctaEmbedCodeTypeOverride.get().toUpperCase());
      } catch (IllegalArgumentException iae) {
        LOG.error("Unsupported CTAEmbedCodeType: " + ctaEmbedCodeTypeOverride.get());
      }
    } else {
      // With no override, email content gets image email markup and anything else, including null
      // content, gets full HTML.
      if (isEmail(contentItem)) {
        cta_embed_code_type = EmbedCodeTemplateType.IMAGE_EMAIL;
      } else {
        cta_embed_code_type = EmbedCodeTemplateType.FULL_HTML;
      }
    }
    return cta_embed_code_type;
  }

  @VisibleForTesting
  public boolean isEmail(Content contentItem) {
    // If there is no content, we can't check if this is an email, so return false
    return contentItem != null && Category.EMAIL == contentItem.getCategory();
  }
}
