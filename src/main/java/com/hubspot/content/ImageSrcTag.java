/*
 * Tag "image_src" that prints only the HTML-escaped src value instead of an img element. It reuses
 * ImageTag's setup but replaces its editable set with imageChoose alone. It does not use
 * ImageTag's src fallback keys or interpreter rendering.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.html.HtmlEscapers;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;

@JinjavaDoc(
        value = "Prints the src attribute value of an image",
        params = {
                @JinjavaParam(value = "src", desc = "Specifies the default URL image src")
        },
        snippets = {
                @JinjavaSnippet(code = "{% image_src \"image_src\" %}"),
                @JinjavaSnippet(code = "{% image_src \"executve_image_src\" src=\"//cdn2.company.example/hub/53/file-733888614-jpg/assets/company.example/about/management/jane-home.jpg\", no_wrapper=True %}")
        }
)
public class ImageSrcTag extends ImageTag {
    private static final long serialVersionUID = -3171989641831082626L;
    private static final Set<String> editableAttributes = ImmutableSet.of(
            "imageChoose"
    );

    @Override
    public String getName() {
        return "image_src";
    }

    @Override
    public Set<String> getEditableValues() {
        return editableAttributes;
    }

    @Override
    public String render(final WidgetDefinition definition, final WidgetContext context) {

        // Called before src is read, as in ImageTag.render.
        applyEditableValues(definition);
        // Reads only "src", defaulting to "". Escaping lets the value sit inside a quoted
        // attribute, for example & becomes &amp;.
        return HtmlEscapers.htmlEscaper().escape(definition.getString("src", ""));
    }

}
