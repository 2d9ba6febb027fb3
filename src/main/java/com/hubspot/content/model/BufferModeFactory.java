/*
 * Builds a BufferMode for each incoming servlet request. It reads the _preview parameter or
 * request attribute, whether the caller has a user principal, the server name, and the hs_preview
 * and preview_key parameters. The comma-separated preview domains come from an injected config
 * value that is read on every call.
 */
package com.hubspot.content.model;

import com.google.common.base.Splitter;
import com.google.common.collect.Sets;
import com.google.seventeen.common.base.Objects;
import com.hubspot.content.ConfigValue;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class BufferModeFactory {

  private ConfigValue<String> previewDomains;

  @Inject
  public BufferModeFactory(@Named("content.rendering.preview.domains") ConfigValue<String> previewDomains) {
    this.previewDomains = previewDomains;
  }

  private static final Splitter commaSplitter = Splitter.on(',');

  public BufferMode fromRequest(HttpServletRequest request) {
    // The _preview parameter takes precedence; the request attribute is consulted only when the
    // parameter is missing or blank.
    String preview = Objects.firstNonNull(request.getParameter("_preview"), "");
    Set<String> previewSet = Collections.emptySet();

    if (StringUtils.isBlank(preview)) {
      preview = Objects.firstNonNull((String) request.getAttribute("_preview"), "");
    }
    if (StringUtils.isNotBlank(preview)) {
      // Splitting on commas lets "content,template" turn on both the content and the template
      // buffer below.
      previewSet = Sets.newHashSet(commaSplitter.split(preview));
    }
    BufferMode bufferMode = new BufferMode(preview);

    bufferMode.setIsLoggedIn(request.getUserPrincipal() != null);

    // Domain entries are trimmed, then compared for exact equality with the request's server name;
    // the first match sets public preview.
    for (String previewDomain : commaSplitter.trimResults().split(previewDomains.get())) {
      if (request.getServerName().equals(previewDomain)) {
        bufferMode.setIsPublicPreview(true);
        break;
      }
    }

    // Either parameter, with any value, turns on the content buffer, even when _preview is blank.
    if (request.getParameter("hs_preview") != null || request.getParameter("preview_key") != null) {
      bufferMode.setIsContentBuffer(true);
    }

    if (StringUtils.isBlank(preview)) {
      return bufferMode;
    }

    // "all" turns on three buffers, while "true" turns on only the content buffer; both are
    // matched against the whole string, not against list items.
    if (preview.equals("all")) {
      bufferMode.setIsContentBuffer(true);
      bufferMode.setIsTemplateBuffer(true);
      bufferMode.setIsSiteSettingsBuffer(true);
    }

    if (preview.equals("true") || previewSet.contains("content")) {
      bufferMode.setIsContentBuffer(true);
    }
    if (previewSet.contains("template")) {
      bufferMode.setIsTemplateBuffer(true);
    }

    return bufferMode;
  }
}
