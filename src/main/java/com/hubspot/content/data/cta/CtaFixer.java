/*
 * Rewrites CTA markup inside a parsed HTML document, replacing wrapper spans and temporary
 * placeholder images with embed code rendered by CtaRenderer. Each instance is built for one
 * portal, content item and render pass, and fix runs the full-CTA pass first and the temp-image
 * pass second over the same document. Both passes pull the CTA guid out of the element id after a
 * fixed prefix, ask the renderer for markup, put it in place of the element's children and then
 * unwrap the element. Metric counters record each checked document and each document in which a
 * pass made a change.
 */
package com.hubspot.content.data.cta;

import com.google.api.client.util.Strings;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;

import java.util.Map;
import java.util.Optional;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtaFixer {
  private static final Logger LOG = LoggerFactory.getLogger(CtaFixer.class);

  /**
   * Turns an img align value into the justification key CtaRenderer understands; the renderer maps
   * it back, so "middle" becomes "justifycenter" and is rendered again as align "middle". Any
   * other align value maps to null, which adds no alignment styling.
   */
  private static final Map<String, String> ALIGN_TO_JUSTIFY = ImmutableMap.of(
      "left", "justifyleft",
      "middle", "justifycenter",
      "right", "justifyright"
  );

  private final CtaRenderer renderer;
  private final Integer portalId;
  private final Content content;
  private final boolean publicContentWeb;
  private final BufferMode bufferMode;
  private final String renderPassId;

  public CtaFixer(
      CtaRenderer ctaRenderer,
      Integer portalId,
      Content content,
      boolean isPublicContentWeb,
      BufferMode bufferMode,
      String renderPassId
  ) {
    this.renderer = ctaRenderer;
    this.portalId = portalId;
    this.content = content;
    this.publicContentWeb = isPublicContentWeb;
    this.bufferMode = bufferMode;
    this.renderPassId = renderPassId;
  }

  public void fix(Document doc, Optional<String> ctaEmbedCodeType) {
    // Counted once per call, whatever the document holds.
    Metrics.defaultRegistry().newCounter(CtaFixer.class, "checked").inc();
    fixFullCtas(doc, renderPassId, ctaEmbedCodeType);
    fixTempImages(doc, ctaEmbedCodeType);
  }

  void fixFullCtas(Document doc, String renderPassId, Optional<String> ctaEmbedCodeType) {
    boolean fixed = false;
    // Only spans whose id starts with the wrapper prefix are visited, and each one is handled
    // inside its own try block so an error in one CTA is logged and the loop goes on to the next.
    for (final Element wrapper : doc.select("span.hs-cta-wrapper[id^=hs-cta-wrapper-]")) {
      try {
        // A wrapper is rendered only when it holds an img or script and has no img tagged with
        // this pass's render pass id; the renderer adds that tag to email images, so a wrapper
        // already rendered in this pass is left alone.
        if (!wrapper.select("img,script").isEmpty() && wrapper.select(String.format("img[data-render-pass-id=%s]", renderPassId)).isEmpty()) {
          Optional<String> oCtaGuid = extractCtaId(wrapper, "hs-cta-wrapper-");
          if (oCtaGuid.isPresent()) {
            // The align of the img elements in the wrapper picks the justification; a missing or
            // empty align leaves it null.
            String align = wrapper.select("img").attr("align");
            String justification = null;
            if (!Strings.isNullOrEmpty(align)) {
              justification = ALIGN_TO_JUSTIFY.get(align);
            }
            String embedCode = renderer.renderEmbedCode(
                oCtaGuid.get(),
                content,
                ctaEmbedCodeType,
                portalId,
                publicContentWeb,
                bufferMode,
                justification,
                renderPassId);
            if (Truthiness.truthy(embedCode)) {
              // html() replaces the wrapper's children and unwrap() then removes the span itself,
              // leaving only the rendered embed code where the span stood.
              wrapper.html(embedCode);
              wrapper.unwrap();
            }
            // Set whenever a guid is found, even when the returned embed code was not used.
            fixed = true;
          }
        }
      } catch (Exception e) {
        LOG.error("{}-{} - Error fixing full CTA", portalId, content != null ? content.getId() : null, e);
      }
    }

    // The counter moves by one per document, not by the number of CTAs rendered.
    if (fixed) {
      Counter fixedCounter = Metrics.defaultRegistry().newCounter(CtaFixer.class, "full fixed");
      fixedCounter.inc();
    }
  }

  /*
    Finds and renders temp CTA images.
    The CTA guid is taken from the 'id' attribute.
   */
  void fixTempImages(Document doc, Optional<String> ctaEmbedCodeType) {
    boolean fixed = false;
    for (Element imgElement : doc.select("img[id^=hs-cta-temp-img-]")) {
      final Optional<String> maybeCtaGuid = extractCtaId(imgElement, "hs-cta-temp-img-");
      if (maybeCtaGuid.isPresent()) {
        String embedCode = renderer.renderEmbedCode(
            maybeCtaGuid.get(),
            content,
            ctaEmbedCodeType,
            portalId,
            publicContentWeb,
            bufferMode,
            null,
            renderPassId);

        // When the image sits inside a link that itself has a parent, the link is replaced rather
        // than the image, so the placeholder's own anchor does not end up wrapping the rendered
        // CTA.
        Element targetToUnwrap = imgElement;
        Element parent = imgElement.parent();
        if (parent.nodeName().equals("a") && parent.parent() != null) {
          targetToUnwrap = parent;
        }

        // Only null skips the element; an empty string, which the renderer returns when the AMP
        // gate is off or the service call fails, still replaces it, so the placeholder and its
        // link are removed.
        if (embedCode == null) {
          continue;
        }
        targetToUnwrap.html(embedCode);
        targetToUnwrap.unwrap();
        fixed = true;
      }
    }

    if (fixed) {
      Counter fixedCounter = Metrics.defaultRegistry().newCounter(CtaFixer.class, "temp images fixed");
      fixedCounter.inc();
    }
  }

  private Optional<String> extractCtaId(Element element, String prefix) {
    // The prefix is used as a regex split: id "hs-cta-temp-img-abc" gives ["", "abc"] and guid
    // "abc", while an id with nothing after the prefix gives fewer than two parts and no guid.
    String[] idParts = element.id().split(prefix);
    if (idParts.length >= 2) {
      return Optional.of(idParts[1]);
    }
    return Optional.empty();
  }
}
