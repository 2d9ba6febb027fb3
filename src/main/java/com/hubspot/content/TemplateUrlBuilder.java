/*
 * Builds the public URL for a template or file path and is shared by the template URL functions.
 * It first looks the path up for the portal. For unauthenticated requests with no resource, it
 * reports a missing-resource warning to the current interpreter and stops. Otherwise the buffer
 * mode decides between a raw-resource URL and the resource's resolved CDN URL. The result goes
 * through the request's CDN rewrite and then has its scheme stripped.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.utils.URIHelpers;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

public class TemplateUrlBuilder {

  private final TemplateRepository templateRepository;
  private final ConfigValue<String> previewDomainProvider;

  @Inject
  public TemplateUrlBuilder(
    TemplateRepository templateRepository,
    @Named("content.rendering.preview.domain") ConfigValue<String> previewDomainProvider
  ) {
    this.templateRepository = templateRepository;
    this.previewDomainProvider = previewDomainProvider;
  }

  public String buildUrl(
    Integer portalId,
    String fnName,
    String path,
    PageUrl pageUrl
  ) {
    ExtensionResource resource = templateRepository.findByPathOnly(path, portalId);
    // Authenticated requests continue even when the path has no resource and fall through to the
    // raw-resource URL. Only unauthenticated ones get the warning and an empty string.
    if (resource == null && !pageUrl.isAuthenticated()) {
      JinjavaInterpreter current = JinjavaInterpreter.getCurrent();
      // The warning carries the function name and path both in its message and in the parameter
      // map, and is tied to the interpreter's current line.
      current.addError(
        new TemplateError(
          TemplateError.ErrorType.WARNING,
          TemplateError.ErrorReason.BAD_URL,
          TemplateError.ErrorItem.OTHER,
          String.format("%s was called, but there is no resource at path '%s'", fnName, path),
          null,
          current.getLineNumber(),
          null,
          ErrorCode.MISSING_RESOURCE,
          ImmutableMap.of("fnName", fnName, "path", path)
        )
      );

      return "";
    }
    RenderContext2 renderContext = new RenderContext2(
      JinjavaInterpreter.getCurrent().getContext()
    );
    String url = null;
    String publicPrefix = "";
    // Public previews prefix URLs with "//" plus the configured preview domain, giving a
    // protocol-relative URL; all other modes produce root-relative URLs.
    if (renderContext.getBufferMode().getIsPublicPreview()) {
      publicPrefix = "//" + previewDomainProvider.get();
    }
    // CSS previews always use the buffered raw-resource URL and never consult the resource's CDN
    // URL.
    if (renderContext.getBufferMode().getIsCssPreview()) {
      url =
        String.format(
          "%s/_hcms/raw-resource?path=%s&portalId=%s&buffered=true",
          publicPrefix,
          path,
          portalId
        );
    } else {
      if (resource != null) {
        url = resource.getResolvedCdnUrl(pageUrl.isDebug());
      }
      // A missing or blank CDN URL falls back to the unbuffered raw-resource path. For example,
      // path a/b.js on portal 5 with no prefix gives /_hcms/raw-resource?path=a/b.js&portalId=5,
      // with the path not URL-encoded.
      if (StringUtils.isBlank(url)) {
        url = String.format("%s/_hcms/raw-resource?path=%s&portalId=%s", publicPrefix, path, portalId);
      }
    }
    return URIHelpers.stripScheme(pageUrl.rewriteCdnUrl(url));
  }
}
