/*
 * Renders an image slider widget as HTML from the parameters of a widget definition. render
 * records which parameters are editable and builds a slider plugin configuration map. It turns
 * each slide map into slide HTML and thumbnail HTML, then picks one of three templates: thumbnails
 * only, a slider with a thumbnail carousel, or a plain slider. The slide maps from the "slides"
 * parameter are changed in place: buildSlides adds caption_html, link_target and a stripped
 * alt_text, then buildThumbnails adds widget_name and img_src_medium. Thumbnails therefore also
 * see the keys that buildSlides added.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class ImageSliderRenderer {
    /**
     * Parameter names handed to the templates under content_editable_values on every render.
     */
    private static final Set<String> editableValues = ImmutableSet.of(
            "auto_advance",
            "num_seconds",
            "loop_slides",
            "show_pagination",
            "transition",
            "sizing",
            "display_mode",
            "caption_position",
            "slides"
    );

    public String getName() {
        return "image_slider";
    }

    public String render(final WidgetDefinition definition, final WidgetContext context) {
        definition.putParam("content_editable_values", editableValues);
        // With no "slides" parameter this is an empty list, so both HTML strings come out empty.
        // Each slide must be a mutable map, because the builders below put keys into it.
        List<Map<String, Object>> slides = definition.getParam("slides", new ArrayList<>(), List.class);

        // A linked map keeps insertion order, so the JSON keys come out in the order they are put
        // here.
        final Map<String, Object> pluginConfig = Maps.newLinkedHashMap();
        pluginConfig.put("animationLoop", definition.getBoolean("loop_slides", true));
        pluginConfig.put("direction", "horizontal");
        // Seconds become milliseconds as a double; the default 5 gives 5000.0.
        pluginConfig.put("slideshowSpeed", definition.getInteger("num_seconds", 5) * 1000d);
        pluginConfig.put("controlNav", definition.getBoolean("show_pagination", true));
        // True only when sizing is exactly "resize"; the default "static" or any other value gives
        // false.
        pluginConfig.put("smoothHeight",  "resize".equals(definition.getString("sizing", "static")));
        pluginConfig.put("namespace", "hs_cos_flex-");
        pluginConfig.put("slideshow", definition.getBoolean("auto_advance", true));
        pluginConfig.put("selector", ".hs_cos_flex-slides > li");
        pluginConfig.put("animation", definition.getString("transition", "slide"));

        // Any caption_position other than exactly "superimpose", including the default "below",
        // gives an empty class name.
        final String superimposeClass = "superimpose".equals(definition.getString("caption_position", "below")) ? "superimpose" : "";
        final String mode = definition.getBoolean("lightbox", false) ? "lightbox" : "slider";

        // Both strings are built before the mode checks, so each branch gets them ready.
        // Thumbnails are built second and so see the caption_html, link_target and cleaned
        // alt_text keys.
        String slidesHtml = buildSlides(slides);
        String thumbsHtml = buildThumbnails(slides, definition);

        // only_thumbnails wins when it and with_thumbnail_nav are both true.
        if (definition.getBoolean("only_thumbnails", false)) {
            return renderThumbnailsOnly(thumbsHtml);
        }

        if (definition.getBoolean("with_thumbnail_nav", false)) {
            return renderCarousel(slidesHtml, thumbsHtml, definition.getName(), superimposeClass, pluginConfig, mode);
        }

        return renderDefault(slidesHtml, definition.getName(), superimposeClass, mode, pluginConfig);
    }

    private String renderDefault(final String slidesHtml, final String name, final String superimposeClass, final String mode, final Map<String, Object> pluginConfig) {
        return Snippets.template("hubl/img-slider-default")
                .bind("_name", name)
                .bind("mode", mode)
                .bind("slides_html", slidesHtml)
                .bind("superimpose_classname", superimposeClass)
                .bind("plugin_json", JsonUtils.toJson(pluginConfig))
                .toString();
    }

    private String renderCarousel(final String slidesHtml, final String thumbsHtml, final String name, final String superimposeClass, final Map<String, Object> pluginConfig, final String mode) {
        // Mutates the shared config map, overriding show_pagination. sync points the slider at the
        // element whose id is the control-panel prefix plus the widget name.
        pluginConfig.put("controlNav", false);
        pluginConfig.put("sync", "#hs_cos_flex_slider_control_panel_" + name);

        return Snippets.template("hubl/img-slider-carousel")
                .bind("superimpose_classname", superimposeClass)
                .bind("slides_html", slidesHtml)
                .bind("_name", name)
                .bind("plugin_json", JsonUtils.toJson(pluginConfig))
                .bind("thumbs_html", thumbsHtml)
                .bind("mode", mode)
                .toString();
    }

    private String renderThumbnailsOnly(final String thumbsHtml) {
        return Snippets.template("hubl/img-slider-thumbs-only")
                .bind("html", thumbsHtml)
                .toString();
    }

    /**
     * Writes the widget name and a medium-size image URL into each slide map, then renders one
     * thumb per slide, joined with newlines.
     */
    private String buildThumbnails(final List<Map<String, Object>> slides, final WidgetDefinition definition) {
        List<String> thumbs = new ArrayList<>();
        for (Map<String, Object> slide : slides) {
            slide.put("widget_name", definition.getName());
            // A missing img_src becomes "", which matches neither pattern and so is returned
            // unchanged.
            slide.put("img_src_medium", toMediumImageSrc(Objects.toString(slide.get("img_src"), "")));
            thumbs.add(Snippets.template("hubl/img-slider-thumb")
                    .bindAll(slide)
                    .toString());
        }
        return StringUtils.join(thumbs, "\n");
    }

    /**
     * Captures "/hub/<digits>/", "file-<digits>-" and "<word chars>/" as three groups so a
     * "medium-" marker can be put between the last two.
     */
    private static final Pattern hubFilePattern = Pattern.compile("(/hub/\\d+/)(file\\-\\d+\\-)(\\w+/)");

    /**
     * The greedy .* backs off to the last lowercase extension in the path; ".PNG" does not match,
     * because the match is case-sensitive.
     */
    private static final Pattern hubfsImagePattern = Pattern.compile("(/hubfs/.*\\.)(jpg|png|jpeg|gif)");

    /**
     * Example: "/hub/53/file-1-jpg/a.jpg" becomes "/hub/53/file-1-medium-jpg/a.jpg", and
     * "/hubfs/a/b.png?t=1" becomes "/hubfs/a/b.png/medium.png?t=1". Text after the match is kept.
     */
    private String toMediumImageSrc(final String imgSrc) {
        Matcher filesMatcher = hubFilePattern.matcher(imgSrc);
        // The hub-file form is checked first; when it matches, the hubfs form is never tried.
        if (filesMatcher.find()) {
            return filesMatcher.replaceFirst(filesMatcher.group(1) + filesMatcher.group(2) + "medium-" + filesMatcher.group(3));
        }

        Matcher hubfsMatcher = hubfsImagePattern.matcher(imgSrc);
        if (hubfsMatcher.find()) {
            return hubfsMatcher.replaceFirst(hubfsMatcher.group(1) + hubfsMatcher.group(2) + "/medium." + hubfsMatcher.group(2).toLowerCase());
        }
        return imgSrc;
    }

    private String buildSlides(final List<Map<String, Object>> slides) {
        List<String> slidesHtml = new ArrayList<>();
        for (Map<String, Object> slide : slides) {
            String captionHtml = "";
            // show_caption must be a Boolean or absent, since any other type fails the cast.
            // Absent or false leaves the caption empty.
            if (BooleanUtils.isTrue((Boolean)slide.get("show_caption"))) {
                captionHtml = Snippets.template("hubl/img-slider-slide-caption")
                        .bind("caption", JinjavaInterpreter.getCurrent().renderFlat(MapUtils.getString(slide, "caption", "")))
                        .toString();
            }
            // Set even when empty, so both slide templates always get a caption_html key.
            slide.put("caption_html", captionHtml);

            if (BooleanUtils.isTrue((Boolean) slide.get("open_in_new_tab"))) {
                slide.put("link_target", "_blank");
            } else {
                slide.put("link_target", "");
            }

            // Overwrites alt_text with its text only; Jsoup with an empty whitelist strips every
            // tag.
            slide.put("alt_text", Jsoup.clean(MapUtils.getString(slide, "alt_text", ""), Whitelist.none()));

            // link_url must be a CharSequence or absent; absent or blank picks the template
            // without a link.
            if (StringUtils.isNotBlank((CharSequence)slide.get("link_url"))) {
                slidesHtml.add(Snippets.template("hubl/img-slider-slide-with-link-url")
                        .bindAll(slide)
                        .toString());
            } else {
                slidesHtml.add(Snippets.template("hubl/img-slider-slide-without-link-url")
                        .bindAll(slide)
                        .toString());
            }
        }
        return StringUtils.join(slidesHtml, "\n");
    }
}
