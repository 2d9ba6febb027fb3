/*
 * Exposes include_css, which records the given path as a coded-file dependency of the page being
 * rendered. It then asks the injected TemplateUrlBuilder for the path's URL, using the portal id
 * and request from the current WidgetContext, and returns that URL inside a stylesheet link tag.
 */
package com.hubspot.content;

import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import javax.inject.Inject;

/**
 * This function generates a stylesheet link tag for Coded File resources
 *
 * e.g. {{ include_css("custom/page/Designers_2015/designers-doc-2015.css") }}
 */
public class IncludeCssFunction {
  public static final String INCLUDE_CSS_NAME = "include_css";

  protected TemplateUrlBuilder templateResolver;

  @Inject
  public IncludeCssFunction(TemplateUrlBuilder templateResolver) {
    this.templateResolver = templateResolver;
  }

  @ELFunction(INCLUDE_CSS_NAME)
  @JinjavaDoc(
    value = "Generates stylesheet link tag for specified template path",
    params = @JinjavaParam(
      value = "path",
      desc = "The Design Manager file path to the template or file"
    ),
    snippets = @JinjavaSnippet(
      code = "{{ include_css(\"custom/page/Designers_2015/designers-doc-2015.css\") }}"
    )
  )
  public String includeCss(String path) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(interpreter.getContext());
    // The dependency is recorded before the URL is built, so it is tracked even if buildUrl
    // throws.
    interpreter.getContext().addDependency(DependencyType.CODED_FILES.getType(), path);

    Integer portalId = ctx.getPortalId();
    RequestContext2 request = ctx.getRequest();
    // The function name is passed as the second argument, and include_javascript passes its own
    // name in the same position.
    String css = templateResolver.buildUrl(portalId, INCLUDE_CSS_NAME, path, request);

    return wrapInLinkTag(css);
  }

  /**
   * The URL is placed between double quotes exactly as given, with no escaping.
   */
  String wrapInLinkTag(String url) {
    return "<link href=\"" + url + "\" rel=\"stylesheet\" />";
  }
}
