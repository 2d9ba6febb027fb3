/*
 * Renders an image widget as one img element. The src comes from the first of src, value or
 * default_src that resolves, and with none the tag outputs nothing. Text parameters are rendered
 * through the current interpreter, and src, alt and css_class are then HTML-escaped. An inline
 * style is built that zeroes borders and adds width, and for email content max-width and
 * max-height, unless the author's style already sets them. The style, width, align and hspace then
 * go to AttributeBuilder.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.google.common.html.HtmlEscapers;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

@JinjavaDoc(
        value = "Renders an image tag",
        params = {
                @JinjavaParam(value = "alt", desc = "Sets the default alt text for the image"),
                @JinjavaParam(value = "width", type = "number", desc = "Sets the width attribute of the img tag"),
                @JinjavaParam(value = "height", type = "number", desc = "Sets a min-height in a style attribute of the img tag for email templates only"),
                @JinjavaParam(value = "align", desc = "Sets the align attribute of the img tag (right, left, center)"),
                @JinjavaParam(value = "hspace", type = "number", desc = "Sets the hspace attribute of the img tag"),
                @JinjavaParam(value = "style", desc = "Adds inline CSS declarations to the img tag"),
                @JinjavaParam(value = "src", desc = "Populates the src attribute of the img tag")
        },
        snippets = {
                @JinjavaSnippet(code = "{% image \"image\" %}"),
                @JinjavaSnippet(code = "{% image \"executive_image\" label=\"Executive photo\", alt=\"Photo of John Doe\", src=\"//cdn2.company.example/hub/53/file-733888619-jpg/assets/company.example/about/management/john-home.jpg\", width=\"300\" %}")
        }
)
public class ImageTag extends AbstractTag {
    private static final long serialVersionUID = -1434340924842566369L;

    // Order matters: findSrc stops at the first key that resolves.
    @VisibleForTesting
    final static List<String> fallbackSrcKeys = Arrays.asList("src", "value", "default_src");

    private static final Set<String> editableAttributes = ImmutableSet.of(
            "size",
            "alt",
            "src"
    );

    @Override
    public String getName() {
        return "image";
    }

    @Override
    public Set<String> getEditableValues() {
        return editableAttributes;
    }

    // Matches "width:" only at the start or right after a semicolon, so "max-width:" and ";
    // width:" (with a space) do not count as set.
    private final static Pattern widthStylePattern = Pattern.compile("(^|;)width:");
    private final static Pattern heightStylePattern = Pattern.compile("(^|;)height:");

    @Override
    public String render(final WidgetDefinition definition, final WidgetContext context) {
        applyEditableValues(definition);
        final JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
        final String cssClass = escapeAttribute(interpreter.renderFlat(definition.getString("css_class", "")));

        final Optional<String> optSrc = findSrc(definition);

        // With no usable src the whole tag renders as an empty string, and no other attribute is
        // worked out.
        if (!optSrc.isPresent()) {
            return "";
        }

        final String src = escapeAttribute(interpreter.renderFlat(optSrc.get()));
        final String alt = escapeAttribute(interpreter.renderFlat(definition.getString("alt", "")));
        Integer width = definition.getInteger("width", null);
        Integer height = definition.getInteger("height", null);

        // A width or height of -1 is treated the same as unset.
        if (new Integer(-1).equals(width)) {
            width = null;
        }
        if (new Integer(-1).equals(height)) {
            height = null;
        }
        final String align = interpreter.renderFlat(definition.getString("align", ""));
        final Integer hspace = definition.getInteger("hspace", null);
        String imageStyles = interpreter.renderFlat(definition.getString("style", ""));

        // Example: an empty style becomes "border:0px;", then "border-width:0px;border:0px;". The
        // checks look anywhere in the string, so an existing "border:" keeps the author's value.
        if (!imageStyles.contains("border:")) {
            imageStyles = "border:0px;" + imageStyles;
        }
        if (!imageStyles.contains("border-width:")) {
            imageStyles = "border-width:0px;" + imageStyles;
        }

        final AttributeBuilder attributeBuilder = new AttributeBuilder();

        // Example: width 300 on a page gives "width:300px;border-width:0px;border:0px;". On email
        // content it gives "max-width:300px; " plus the same borders.
        if (width != null && !widthStylePattern.matcher(imageStyles).find()) {
            Content content = context.getContent();
            if (content != null && Category.EMAIL.getId().equals(content.getCategoryId())) {
                imageStyles = "max-width:" + width + "px; " + imageStyles;
            } else {
                imageStyles = "width:" + width + "px;" + imageStyles;
            }
        }

        // Height changes the style only for email content; on other content it is read but neither
        // styled nor sent as an attribute.
        if (height != null && !heightStylePattern.matcher(imageStyles).find()) {
            Content content = context.getContent();
            if (content != null && Category.EMAIL.getId().equals(content.getCategoryId())) {
                imageStyles = "max-height:" + height + "px; " + imageStyles;
            }
        }

        // Ensures a trailing semicolon so the style attribute ends in a complete declaration.
        if (!imageStyles.endsWith(";")) {
            imageStyles = imageStyles + ";";
        }

        attributeBuilder.addAttribute("style", imageStyles);
        // Width is also emitted as a plain attribute, alongside any width in the style.
        attributeBuilder.addAttribute("width", width);
        attributeBuilder.addAttribute("align", align);
        attributeBuilder.addAttribute("hspace", hspace);


        // title repeats the escaped alt text.
        String finalHtml =  "<img src=\"" + src + "\" " +
                "class=\"hs-image-widget " + cssClass + "\"  " +
                attributeBuilder.build() + " " +
                "alt=\"" + alt + "\" " +
                "title=\"" + alt + "\">";

        return finalHtml;
    }

    private static String escapeAttribute(final String value) {
        return value == null ? "" : HtmlEscapers.htmlEscaper().escape(value);
    }

    private Optional<String> findSrc(WidgetDefinition definition) {
        Optional<String> optSrc = Optional.empty();
        for (final String fallbackSrcKey : fallbackSrcKeys) {
            optSrc = resolveAttribute(definition, fallbackSrcKey);
            if (optSrc.isPresent()) {
                break;
            }
        }
        return optSrc;
    }

    // A value that Truthiness rejects under NOT_NONE_STR yields empty, so findSrc moves on to the
    // next key.
    private Optional<String> resolveAttribute(final WidgetDefinition definition, final String attributeName) {
        String src = definition.getString(attributeName, "");
        if(Truthiness.truthy(src, Truthiness.NOT_NONE_STR)) {
            return Optional.of(src);
        }
        return Optional.empty();
    }
}
