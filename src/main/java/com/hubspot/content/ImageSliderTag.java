/*
 * Template tag "image_slider" that hands the whole render to one of two injected renderers, chosen
 * by the "version" parameter. The JinjavaDoc annotation only documents the parameters and usage
 * snippets. The tag itself reads just "version" and passes the definition and context through
 * unchanged. Both renderers live in static fields, so every instance of this tag shares whichever
 * pair was injected last.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

/**
 * Documentation metadata only; none of these defaults is applied here, and the chosen renderer
 * supplies its own.
 */
@JinjavaDoc(
        value = "Image slider",
        params = {
                @JinjavaParam(value = "slides", type = "json list", desc = "A JSON list of the default caption, the link url, the alt text, the image src, and whether to open in a new tab"),
                @JinjavaParam(value = "loop_slides", type = "boolean", defaultValue = "True", desc = "When True, continuously loop through slides"),
                @JinjavaParam(value = "num_seconds", type = "number", defaultValue = "5", desc = "Time in seconds to pause between slides"),
                @JinjavaParam(value = "show_pagination", type = "boolean", defaultValue = "True", desc = "Provide buttons below slider to randomly navigate among slides"),
                @JinjavaParam(value = "sizing", type = "enum static|resize", defaultValue = "static", desc = "Determines whether the slider changes sizes, based on the height of the slides"),
                @JinjavaParam(value = "auto_advance", type = "boolean", defaultValue = "True", desc = "Automatically advance slides after the time set in num_seconds"),
                @JinjavaParam(value = "transition", type = "enum slide|", defaultValue = "slide", desc = "Sets the type of slide transition"),
                @JinjavaParam(value = "caption_position", type = "enum below|superimpose", defaultValue = "below", desc = "Affects positioning of caption on or below the slide"),
                @JinjavaParam(value = "lightbox", type = "boolean", defaultValue = "False", desc = "Displays thumbnail image in lightbox, when clicked"),
                @JinjavaParam(value = "only_thumbnails", type = "boolean", defaultValue = "False", desc = "Display images as thumbnails instead of a slider"),
                @JinjavaParam(value = "with_thumbnail_nav", type = "boolean", defaultValue = "False", desc = "Include thumbnails below slider for navigation"),
                @JinjavaParam(value = "display_mode", type = "enum standard|thumbnail|lightbox", defaultValue = "standard", desc = "Determines which mode the slider will display"),
                @JinjavaParam(value = "version", type = "string", defaultValue = "0", desc = "Gallery Version Number"),
                @JinjavaParam(value = "lightboxRows", type = "number", defaultValue = "3", desc = "Rows in lightbox mode")
        },
        snippets = {
                @JinjavaSnippet(code = "{% image_slider \"image_slider\" %}"),
                @JinjavaSnippet(code = "{% widget_block image_slider \"crm_slider\" sizing=\"static\", only_thumbnails=False, transition=\"slide\", caption_position=\"below\", with_thumbnail_nav=False, lightbox=False, auto_advance=True, overrideable=True, show_pagination=True, label=\"Image Slider\", loop_slides=True, num_seconds=5, version='0' %}\n" +
                        "{% widget_attribute \"slides\" is_json=True %}[{\"caption\": \"CRM Contacts App\", \"show_caption\": true, \"link_url\": \"http://www.company.example/crm\", \"alt_text\": \"Screenshot of CRM Contacts\", \"img_src\": \"http://go.company.example/hubfs/Contacts-View-1.png?t=1430860504240\", \"open_in_new_tab\": true}, {\"caption\": \"Example CRM Contact Profile\", \"show_caption\": true, \"link_url\": \"http://www.company.example/\", \"alt_text\": \"Example CRM Contact Profile\", \"img_src\": \"http://cdn2.company.example/hubfs/53/Contact-Profile.png?t=1430860504240\", \"open_in_new_tab\": true}]{% end_widget_attribute %}\n" +
                        "{% end_widget_block %}"
                )
        }
)
public class ImageSliderTag extends AbstractTag {
    private static final long serialVersionUID = -465312533567029960L;

    // Static, yet assigned in the constructor: render depends on at least one instance having been
    // built by injection. A later construction replaces the renderers for every instance.
    private static ImageSliderRenderer sliderRenderer;
    private static GalleryModule versionedSliderRenderer;

    // Guice calls this; each call overwrites both static renderers.
    @Inject
    public ImageSliderTag(ImageSliderRenderer sliderRenderer, GalleryModule versionedSliderRenderer) {
        ImageSliderTag.sliderRenderer = sliderRenderer;
        ImageSliderTag.versionedSliderRenderer = versionedSliderRenderer;
    }

    @Override
    public String getName() {
        return "image_slider";
    }

    @Override
    public String render(final WidgetDefinition definition, final WidgetContext context) {
        // Compares version as a string: absent or exactly "0" uses ImageSliderRenderer. Any other
        // string, such as "1" or "00", goes to the GalleryModule renderer.
        return definition.getString("version", "0").equals("0") ? sliderRenderer.render(definition, context) : versionedSliderRenderer.render(definition, context);
    }
}
