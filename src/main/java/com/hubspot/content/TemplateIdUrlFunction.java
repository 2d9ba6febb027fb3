/*
 * Backs the get_public_template_url_by_id template function, which maps a numeric template id to a
 * URL for that template. It looks the resource up through TemplateRepository for the current
 * portal. Multi-page preview requests then get a buffered raw-resource URL built here. Other
 * requests record a coded-file dependency and delegate to TemplateUrlBuilder. Any exception along
 * the way is logged and yields an empty string.
 */
package com.hubspot.content;

import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateIdUrlFunction {

  private static final Logger LOG = LoggerFactory.getLogger(TemplateIdUrlFunction.class);
  /**
   * Serves as the registered function name and is also passed to the builder as fnName, where it
   * appears in missing-resource warnings.
   */
  public static final String GET_PUBLIC_TEMPLATE_URL_BY_ID = "get_public_template_url_by_id";

  private TemplateUrlBuilder urlBuilder;
  private TemplateRepository templateRepository;

  @Inject
  public TemplateIdUrlFunction(
      TemplateUrlBuilder urlBuilder,
      TemplateRepository templateRepository
  ) {
    this.urlBuilder = urlBuilder;
    this.templateRepository = templateRepository;
  }

  @ELFunction(value = GET_PUBLIC_TEMPLATE_URL_BY_ID)
  @JinjavaDoc(
      value = "Returns URL to specified template by id",
      params = @JinjavaParam(value = "template_id", type = "number", desc = "The ID number of the template of file"),
      snippets = @JinjavaSnippet(code = "{{ get_public_template_url_by_id('2778457004') }}")
  )
  public String renderPublicUrlById(String id) {
    RenderContext2 renderContext = new RenderContext2(JinjavaInterpreter.getCurrent().getContext());
    Integer portalId = renderContext.getPortalId();
    PageUrl pageUrl = renderContext.getRequest();
    try {
      // NumberUtils.toLong returns 0 for a null or non-numeric id instead of throwing, so a bad id
      // becomes a lookup for template 0.
      Long templateId = NumberUtils.toLong(id);

      Optional<ExtensionResource> resource = templateRepository.findByIdWithMode(portalId, templateId, FilterMode.INCLUDE);
      // A template that is not found yields empty output, and no template error is added.
      if (!resource.isPresent()) {
        return "";
      }

      // Preview-multi paths skip both the dependency record and the builder's CDN and
      // preview-domain handling. pageUrl is dereferenced here, so a request missing from the
      // context ends in the catch block with an empty result.
      if (pageUrl.getPath().endsWith("preview-multi")) {
        return String.format("/content/_hcms/raw-resource?portalId=%s&path=%s&buffered=true", portalId, resource.get().getPath());
      } else {
        // Only this non-preview branch registers the template's path as a coded-file dependency.
        JinjavaInterpreter.getCurrent().getContext().addDependency(DependencyType.CODED_FILES.getType(), resource.get().getPath());
        return urlBuilder.buildUrl(portalId, GET_PUBLIC_TEMPLATE_URL_BY_ID, resource.get().getPath(), pageUrl);
      }
    } catch (Exception e) {
      LOG.error("Error getting resource by id", e);
      return "";
    }
  }
}
