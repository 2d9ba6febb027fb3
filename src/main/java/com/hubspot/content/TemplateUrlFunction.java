/*
 * Backs the get_public_template_url template function, which turns a Design Manager path into a
 * public URL. It reads the portal and request from the current interpreter context and records the
 * path as a coded-file dependency. It then delegates URL building, including missing-resource
 * warnings, to TemplateUrlBuilder.
 */
package com.hubspot.content;

import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import javax.inject.Inject;

public class TemplateUrlFunction {

  public static final String GET_PUBLIC_TEMPLATE_URL = "get_public_template_url";

  private TemplateUrlBuilder urlBuilder;

  @Inject
  public TemplateUrlFunction(TemplateUrlBuilder urlBuilder) {
    this.urlBuilder = urlBuilder;
  }

  @ELFunction(value = GET_PUBLIC_TEMPLATE_URL)
  @JinjavaDoc(
      value = "Returns URL to specified template by given path",
      params = @JinjavaParam(value = "path", desc = "The Design Manager file path to the template or file"),
      snippets = @JinjavaSnippet(code = "{{ get_public_template_url(\"custom/page/Designers_2015/designer-doc-2105.js\") }}")
  )
  public String renderPublicUrl(String path) {
    RenderContext2 renderContext = new RenderContext2(JinjavaInterpreter.getCurrent().getContext());
    Integer portalId = renderContext.getPortalId();
    PageUrl pageUrl = renderContext.getRequest();

    // The dependency is recorded before the builder runs, so it is kept even when the builder
    // returns an empty string for a missing resource.
    JinjavaInterpreter.getCurrent().getContext().addDependency(DependencyType.CODED_FILES.getType(), path);

    return urlBuilder.buildUrl(portalId, GET_PUBLIC_TEMPLATE_URL, path, pageUrl);
  }
}
