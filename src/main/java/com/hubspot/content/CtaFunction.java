/*
 * Exposes a `cta` template function that turns a CTA guid, and an optional alignment, into embed
 * markup. render reads the current interpreter's context through RenderContext2 and renders any
 * template expression inside the guid. It then records the guid as a placement dependency and
 * hands content, portal, authentication, buffer mode and render pass data to CtaRenderer. With no
 * request in the context it stops after recording the dependency and returns an empty string.
 */
package com.hubspot.content;

import com.hubspot.content.data.cta.CtaRenderer;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class CtaFunction {
  private CtaRenderer ctaRenderer;

  @Inject
  public CtaFunction(CtaRenderer ctaRenderer) {
    this.ctaRenderer = ctaRenderer;
  }

  @ELFunction(value = "cta")
  @JinjavaDoc(
    value = "Renders a call to action embed tag",
    params = {
      @JinjavaParam(
        value = "guid",
        desc = "The ID of the CTA to render"
      ),
      @JinjavaParam(
        value = "align_opt",
        type = "enum justifyleft|justifycenter|justifyright|justifyfull",
        desc = "Adjusts alignment of CTA"
      )
    },
    snippets = {
      @JinjavaSnippet(code = "{{ cta('ccd39b7c-ae18-4c4e-98ee-547069bfbc5b') }}"),
      @JinjavaSnippet(
        code = "{{ cta('ccd39b7c-ae18-4c4e-98ee-547069bfbc5b', 'justifycenter') }}"
      )
    }
  )
  public String render(Object... args) throws InterpretException {
    // Only the guid is required, so a call with no arguments fails instead of rendering nothing.
    if (args.length == 0) {
      throw new InterpretException("cta function expects guid argument");
    }

    JinjavaInterpreter current = JinjavaInterpreter.getCurrent();
    RenderContext2 renderContext = new RenderContext2(current.getContext());

    // A null guid becomes an empty string, so the string checks and the dependency record below
    // never see null.
    String guid = Objects.toString(args[0], "");

    // A guid built from an expression is rendered flat first, so both the dependency and the
    // renderer get the resolved id.
    if (StringUtils.contains(guid, "{{")) {
      guid = current.renderFlat(guid);
    }

    // This is recorded before the request check, so the dependency holds the rendered guid even
    // when no embed code is returned.
    current.getContext().addDependency(DependencyType.PLACEMENT.getType(), guid);

    if (renderContext.getRequest() == null) {
      return "";
    }

    Content content = renderContext.getContent();
    String attribute = renderContext.getAttribute(
      "cta_render_type",
      String.class
    );
    // portalId must be non-null here, because it is unboxed with intValue() in the call below.
    Integer portalId = renderContext.getPortalId();
    boolean authenticated = renderContext.getRequest().isAuthenticated();
    BufferMode mode = renderContext.getBufferMode();

    String align = null;
    // align is null when only the guid is given, and an empty string when the second argument is
    // null, so the renderer gets different values for those two cases.
    if (args.length > 1) {
      align = Objects.toString(args[1], "");
    }

    // Falls back to an empty string when the context has no render_pass_id; the cast assumes any
    // stored value is a String.
    String renderPassId = (String) renderContext.getContext().get("render_pass_id", "");

    // The cta_render_type attribute is wrapped in an Optional, so an unset attribute reaches the
    // renderer as empty rather than null.
    return ctaRenderer.renderEmbedCode(
      guid,
      content,
      Optional.ofNullable(attribute),
      portalId.intValue(),
      authenticated,
      mode,
      align,
      renderPassId
    );
  }
}
