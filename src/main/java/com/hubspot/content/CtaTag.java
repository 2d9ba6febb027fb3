/*
 * Renders a call-to-action module. It gathers the widget's guid and embed code type, together with
 * the portal, content, buffer mode and device details from the context, and passes them all to the
 * injected CtaRenderer. Setting hide_cta short-circuits rendering with an HTML comment. A
 * non-empty guid is also recorded as a placement dependency on the current interpreter's context.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.hubspot.content.data.cta.CtaRenderer;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
  value = "Renders a CTA module",
  params = {
    @JinjavaParam(
      value = "embed_code",
      desc = "The embed code for the CTA"
    ),
    @JinjavaParam(
      value = "full_html",
      desc = "The embed code for the CTA. Same as embed_code"
    ),
    @JinjavaParam(
      value = "image_src",
      desc = "Image src url that defines the preview image in the content editor"
    ),
    @JinjavaParam(
      value = "image_editor",
      desc = "Markup for the image editor preview"
    ),
    @JinjavaParam(
      value = "guid",
      desc = "The unique ID number of the default CTA"
    ),
    @JinjavaParam(
      value = "image_html",
      desc = "CTA image HTML without the CTA script"
    ),
    @JinjavaParam(
      value = "image_email",
      desc = "Email-friendly version of the CTA code"
    )
  },
  snippets = {
    @JinjavaSnippet(code = "{% cta \"cta\" %}"),
    @JinjavaSnippet(
      code = "{% cta \"my_cta\" label=\"Select a CTA\", guid=\"ccd39b7c-ae18-4c4e-98ee-547069bfbc5b\", image_src=\"https://cta-images.example/cta/default/53/c7335b66-a0d4-4d19-82eb-75e1626d02d0.png\" %}"
    )
  }
)
public class CtaTag extends AbstractTag {

  private static final long serialVersionUID = -5871476700157527002L;

  private static final Set<String> ATTRIBUTE_NAMES = ImmutableSet.of("cta");

  private final CtaRenderer ctaRenderer;

  @Inject
  public CtaTag(CtaRenderer ctaRenderer) {
    this.ctaRenderer = ctaRenderer;
  }

  @Override
  public String getName() {
    return "cta";
  }

  @Override
  public Set<String> getAttributeNames() {
    return ATTRIBUTE_NAMES;
  }

  @Override
  public String render(WidgetDefinition widget, WidgetContext context) {
    // Attributes must be resolved before hide_cta and guid are read so that their values are
    // available.
    resolveAttributes(widget);

    boolean hideCta = widget.getBoolean("hide_cta", false);
    if (hideCta) {
      return "<!-- CTA widget hidden because hide_cta was set to true -->";
    }
    String guid = widget.getString("guid", "");
    // A missing type reaches the renderer as Optional.empty() rather than null.
    String embedCodeType = widget.getString("embed_code_type", null);

    // portalId is unboxed for the renderer call, so a null portal id throws NullPointerException
    // there.
    Integer portalId = context.getPortalId();
    Content content = context.getContent();
    BufferMode bufferMode = context.getBufferMode();
    boolean isMobile = context.getRequest().isMobile();
    String clientIp = "";
    // render_pass_id falls back to an empty string when it is absent from the context.
    String renderPassId = (String) context.getContext().get("render_pass_id", "");

    // Dependencies are recorded on the interpreter bound to the current thread rather than on one
    // taken from the widget context.
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();

    // Only non-empty guids are recorded, so a CTA without a guid adds no dependency.
    if (StringUtils.isNotEmpty(guid)) {
      interpreter
        .getContext()
        .addDependency(DependencyType.PLACEMENT.getType(), guid);
    }

    return ctaRenderer.renderEmbedCode(
      guid,
      content,
      Optional.ofNullable(embedCodeType),
      portalId.intValue(),
      isMobile,
      bufferMode,
      clientIp,
      renderPassId
    );
  }
}
