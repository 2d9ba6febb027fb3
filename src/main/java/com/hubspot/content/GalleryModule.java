/*
 * Renders a slide gallery. It builds a carousel options object from definition params, adds the
 * slider's versioned CSS and JS plus a per-widget init snippet to the page assets, and renders the
 * slide and thumbnail HTML from templates. Slide maps are changed in place: display fields are
 * added to them before each is bound to a template. The thumbnail strip is rendered only when the
 * display mode is not "standard".
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.collect.ImmutableMap;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class GalleryModule {
  /**
   * Written into the definition as content_editable_values at the start of every render.
   */
  private final static Set<String> CONTENT_EDITABLE_KEYS = ImmutableSet.of(
    "auto_advance",
    "num_seconds",
    "loop_slides",
    "show_pagination",
    "transition",
    "sizing",
    "display_mode",
    "caption_position",
    "slides");

  /**
   * Version segment placed into both the CSS and the JS bundle URLs.
   */
  private final Value2<String> slickVersion;

  @Inject
  public GalleryModule(@Named("content.rendering.gallery.hs_slick_version") Value2<String> slickVersion) {
    this.slickVersion = slickVersion;
  }


  public String getName() {
    return "gallery";
  }

  /**
   * Assets are added to the context as a side effect. The returned string holds only the gallery
   * markup.
   */
  public String render(WidgetDefinition definition, WidgetContext context) {
    // GENERATE PLUGIN CONFIGURATION JSON OBJECT
    definition.putParam("content_editable_values", CONTENT_EDITABLE_KEYS);
    String displayMode = definition.getString("display_mode", "standard");

    // The options are serialized to JSON and bound into the gallery-code snippet. num_seconds is
    // converted to milliseconds as a double, so 5 becomes 5000.0. Arrows are hidden only in
    // "thumbnail" mode, and fade is used only when transition is "fade".
    ImmutableMap<String, Object> options = ImmutableMap.<String, Object>builder()
      .put("infinite", definition.getBoolean("loop_slides", Boolean.TRUE))
      .put("autoplay", definition.getBoolean("auto_advance", Boolean.TRUE))
      // seconds to milliseconds
      .put("autoplaySpeed", definition.getInteger("num_seconds", 5) * 1000.0)
      .put("adaptiveHeight", "resize".equals(definition.getString("sizing", "")))
      .put("arrows", !"thumbnail".equals(displayMode))
      .put("dots", definition.getBoolean("show_pagination", Boolean.TRUE))
      .put("lazyLoad", "progressive")
      .put("asNavFor", String.format("#hs_cos_gallery_%s .hs_cos_gallery_thumbnails", definition.getName()))
      .put("displayMode", displayMode)
      .put("fade", definition.getString("transition", "slide").equals("fade"))
      .put("lightboxRows", definition.getInteger("lightboxRows", 3))
      .build();

    // INSERT CSS AND JS REFERENCES
    context.getCssAssets()
      .add(new HeadAsset(String.format("//static.cdn.example/slick/static-%1$s/bundles/project.css", slickVersion.get())));

    AssetCollection assets = context.getJsFooterAssets();
    assets.add(new UrlAsset(String.format("//static.cdn.example/slick/static-%1$s/bundles/project.js", slickVersion.get())));
    assets.add(new Snippet(Snippets.template("hubl/gallery-code")
      .bind("_name", definition.getName())
      .bind("plugin_json", Json.toJson(options))
      .toString()));

    // GENERATE REQUIRED HTML FOR RENDER
    String slidesHtml = renderSlides(definition.getParam(
        "slides",
        ArrayList::new,
        new TypeReference<List<Map<String, Object>>>() {}),
    definition.getString("caption_position", ""));

    String thumbnailsHtml = "";
    // The slides param is read again here, and these maps get their own thumbnail fields.
    if (!"standard".equals(displayMode)) {
      List<Map<String, Object>> slides = definition.getParam(
        "slides",
        ArrayList::new,
        new TypeReference<List<Map<String, Object>>>() {});

      thumbnailsHtml = Snippets.template("hubl/gallery-thumbnails")
        .bind("thumbnails_html", renderThumbnails(slides))
        .toString();
    }

    // OUTPUT THE MODULE HTML
    return Snippets.template("hubl/gallery-default")
      .bind("_name", definition.getName())
      .bind("slides_html", slidesHtml)
      .bind("thumbnails_html", thumbnailsHtml)
      .toString();
  }

  /**
   * Adds caption_html, link_target and alt_text to each slide map before binding it. A slide with
   * a non-blank link_url uses the linked template. Slides are joined with newlines, and an empty
   * list gives "".
   */
  private String renderSlides(List<Map<String, Object>> slides, String captionClass) {
    List<String> html = new ArrayList<>();
    for (Map<String, Object> slide : slides) {
      String captionHtml = "";
      // A missing show_caption counts as false. The caption is rendered through the current
      // interpreter, so it can contain template markup.
      if (BooleanUtils.isTrue((Boolean) slide.get("show_caption"))) {
        captionHtml = Snippets.template("hubl/gallery-slide-caption")
            .bind("caption", JinjavaInterpreter.getCurrent().renderFlat(MapUtils.getString(slide, "caption")))
            .bind("caption_class", captionClass)
            .toString();
      }
      slide.put("caption_html", captionHtml);

      if (BooleanUtils.isTrue((Boolean) slide.get("open_in_new_tab"))) {
        slide.put("link_target", "_blank");
      } else {
        slide.put("link_target", "");
      }

      // Jsoup with an empty whitelist strips every HTML tag from the alt text. A missing alt text
      // becomes "".
      slide.put("alt_text", Jsoup.clean(MapUtils.getString(slide, "alt_text", ""), Whitelist.none()));
      if (StringUtils.isNotBlank((CharSequence) slide.get("link_url"))) {
        html.add(Snippets.template("hubl/gallery-slide-with-link-url")
          .bindAll(slide)
          .toString());
      } else {
        html.add(Snippets.template("hubl/gallery-slide-without-link-url")
          .bindAll(slide)
          .toString());
      }
    }

    return StringUtils.join(html, "\n");
  }

  /**
   * Each thumbnail has its caption cleared and always uses the template without a link, whatever
   * the slide's link_url.
   */
  private String renderThumbnails(List<Map<String, Object>> slides) {
    List<String> html = new ArrayList<>();
    for (Map<String, Object> slide : slides) {
      slide.put("caption_html", "");
      slide.put("alt_text", Jsoup.clean(MapUtils.getString(slide, "alt_text", ""), Whitelist.none()));
      html.add(Snippets.template("hubl/gallery-slide-without-link-url")
        .bindAll(slide)
        .toString());
    }

    return StringUtils.join(html, "\n");
  }

}
