/*
 * Builds the template context for export emails and notifications and hands it to the template
 * engine. The context combines the export settings, values from the caller and two configured
 * strings. A render failure is rethrown as an unchecked RuntimeException, so callers never see
 * RenderException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailTemplateRenderer2 {
  private static final Logger LOG = LoggerFactory.getLogger(EmailTemplateRenderer2.class);
  private EmailTemplateRenderer templateEngine;
  private ConfigValue<String> fromName;
  private ConfigValue<String> organization;

  @Inject
  public EmailTemplateRenderer2(EmailTemplateRenderer templateEngine,
                                @Named("exports.email.from") ConfigValue<String> fromName,
                                @Named("exports.email.organization") ConfigValue<String> organization) {
    this.templateEngine = templateEngine;
    this.fromName = fromName;
    this.organization = organization;
  }

  /**
   * Keys from extraContext are added after the fixed keys, and ImmutableMap.Builder rejects
   * duplicate keys at build(). An extra key such as "link" would therefore throw
   * IllegalArgumentException. Null values, such as a null uri or errorMessage, make the builder
   * throw NullPointerException. An absent exportName becomes an empty string.
   */
  public RenderedContent renderTemplate(String path,
      ExportSettings settings,
      Optional<String> exportName,
      Map<String, String> details,
      Map<String, Integer> extraContext,
      String uri,
      String errorMessage) {
    ImmutableMap<String, Object> context = ImmutableMap.<String, Object>builder()
        .put("portalId", settings.getPortalId())
        .put("type", settings.getApp().getAppName())
        .put("title", settings.getApp().getTitle())
        .put("exportName", exportName.or(""))
        .put("fromName", fromName.get())
        .put("organization", organization.get())
        .put("details", details)
        .put("link", uri)
        .put("fileType", settings.getFormat().name())
        .put("errorMessage", errorMessage)
        .putAll(extraContext)
        .build();

    // The message, including the JSON form of the whole context, is built by concatenation before
    // the logger checks whether debug is enabled.
    LOG.debug("Rendering email with context: " + Json.toJson(context));

    try {
      return templateEngine.renderDefault(path, context, settings.getPortalId());
    } catch (RenderException renderException) {
      throw new RuntimeException("Could not render email template", renderException);
    }
  }
}
