/*
 * Exposes include_javascript, the script-tag counterpart of include_css. It records the path as a
 * coded-file dependency, then builds the URL through the injected TemplateUrlBuilder with the
 * portal id and request from the current WidgetContext, and wraps that URL in a script tag.
 */
package com.hubspot.content;

import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import javax.inject.Inject;

public class IncludeJavascriptFunction {
  public static final String INCLUDE_JAVASCRIPT_NAME = "include_javascript";

  private TemplateUrlBuilder templateResolver;

  @Inject
  public IncludeJavascriptFunction(TemplateUrlBuilder templateResolver) {
    this.templateResolver = templateResolver;
  }

  @JinjavaDoc(
    value = "Generates script include tag for specified template path",
    params = @JinjavaParam("path")
  )
  @ELFunction(INCLUDE_JAVASCRIPT_NAME)
  public String includeJavascript(String path) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(interpreter.getContext());
    interpreter.getContext().addDependency(DependencyType.CODED_FILES.getType(), path);

    Integer portalId = ctx.getPortalId();
    RequestContext2 request = ctx.getRequest();
    // Same builder call as include_css, differing only in the function name passed.
    String js = templateResolver.buildUrl(
      portalId,
      INCLUDE_JAVASCRIPT_NAME,
      path,
      request
    );

    // The URL is inserted between the quotes exactly as given.
    return "<script type=\"text/javascript\" src=\"" + js + "\"></script>";
  }
}
