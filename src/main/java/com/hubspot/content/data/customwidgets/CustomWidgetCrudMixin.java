/*
 * Lifecycle handler for custom widgets, mapping each hook to one step: defaults assign a module
 * id, merges sanitize the name and field labels, clearing is preceded by template validation and
 * followed by asset upload, and swapping marks the original as buffered. Each hook casts the model
 * to CustomWidget, so another model type fails with a ClassCastException. Validation wraps the
 * widget source in an extension resource of the custom module type, and publishing renders the
 * module JavaScript and uploads it and the CSS to the CDN in plain and compiled forms, storing the
 * returned URIs on the model.
 */
package com.hubspot.content.data.customwidgets;

import com.hubspot.content.ImportException;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.data.templates.AssetType;
import com.hubspot.content.data.templates.CDNUploadService;
import com.hubspot.content.data.templates.TemplateValidationOptions;
import com.hubspot.content.data.templates.TemplateValidationService;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.CustomWidget;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.customwidgets.Field;
import com.hubspot.content.model.customwidgets.ModuleJsRenderer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Whitelist;

public class CustomWidgetCrudMixin implements LifecycleHandler {

  /**
   * Used for field labels, so style tags are the only markup a label keeps.
   */
  private static final Whitelist STYLE_WHITELIST = new Whitelist().addTags("style");
  /**
   * Labels are written with XHTML escaping, UTF-8 and no pretty printing, so cleaning adds no
   * indentation or line breaks to the label text.
   */
  private static final Document.OutputSettings LABEL_OUTPUT_SETTINGS = new Document.OutputSettings()
      .escapeMode(Entities.EscapeMode.xhtml)
      .charset(StandardCharsets.UTF_8)
      .prettyPrint(false);
  /**
   * Ticket key from which new module ids are drawn.
   */
  private static final String MODULE_ID_KEY = "custom_module_id";

  private final TemplateValidationService templateValidationService;
  private TicketIdClient ticketClient;
  private CDNUploadService cdnUploadService;

  @Inject
  public CustomWidgetCrudMixin(TemplateValidationService templateValidationService, TicketIdClient ticketClient, CDNUploadService cdnUploadService) {
    this.templateValidationService = templateValidationService;
    this.ticketClient = ticketClient;
    this.cdnUploadService = cdnUploadService;
  }

  public void validate(CustomWidget model) {
    // A missing or empty name stops validation before the template check runs.
    if (!Truthiness.truthy(model.getName())) {
      throw new ImportException("Widget must be given a name");
    }

    ExtensionResource extensionResource = new ExtensionResource();
    extensionResource.setSource(model.getSource());
    extensionResource.setIsAvailableForNewContent(true);
    extensionResource.setTemplateType(TemplateType.custom_module);

    // Validation runs in buffer and template preview mode, matching the buffered state the widget
    // is in when beforeClear calls this.
    TemplateValidationOptions options = new TemplateValidationOptions.Builder()
        .setBuffer(true)
        .setTemplatePreview(true)
        .buildCopy();

    templateValidationService.validateTemplate(model.getPortalId(), extensionResource, options);
  }

  public void ensureModuleId(CustomWidget model) {
    // Only a null or non-positive id is replaced: 0 gets the next ticket, while 42 is kept.
    if (model.getModuleId() == null || model.getModuleId() <= 0) {
      model.setModuleId(ticketClient.getNextTicketId(MODULE_ID_KEY));
    }
  }

  public void sanitize(CustomWidget model) {
    // Tags are stripped, then entities are unescaped, then the name is cut to 50 characters. For
    // example, "<b>A &amp; B</b>" becomes "A & B", so the limit counts characters, not entity
    // text.
    model.setName(StringUtils.left(StringEscapeUtils.unescapeHtml4(Jsoup.clean(model.getName(), Whitelist.none())), 50));

    for (Field field : model.getFields()) {
      // Null labels are skipped rather than passed to the cleaner.
      if (field.getLabel() != null) {
        field.setLabel(Jsoup.clean(field.getLabel(), "", STYLE_WHITELIST, LABEL_OUTPUT_SETTINGS));
      }
    }
  }

  public void publishAssets(CustomWidget model) {
    uploadAssets(model);
  }

  private void uploadAssets(CustomWidget model) {
    // Widgets at schema version 1 or below upload nothing and keep whatever CDN URIs they already
    // have.
    if (model.getSchemaVersion() > 1) {
      ModuleJsRenderer renderer = new ModuleJsRenderer(model);
      String js = renderer.render();

      // Each upload sets its URI only when one comes back, so an empty asset or an empty result
      // leaves that field unchanged.
      uploadAsset(model.getPortalId(), model.getId(), "js", js, false)
          .ifPresent(model::setJsCdnUri);

      uploadAsset(model.getPortalId(), model.getId(), "js", js, true)
          .ifPresent(model::setMinifiedJsCdnUri);

      uploadAsset(model.getPortalId(), model.getId(), "css", model.getCss(), false)
          .ifPresent(model::setCssCdnUri);
      uploadAsset(model.getPortalId(), model.getId(), "css", model.getCss(), true)
          .ifPresent(model::setMinifiedCssCdnUri);
    }
  }

  private Optional<URI> uploadAsset(int portalId, long moduleId, String extension, String asset, boolean compile) {
    if (!Truthiness.truthy(asset)) {
      return Optional.empty();
    }

    // Both the plain and the compiled upload use the same path, for example "module_7.js" for
    // module 7, and differ only in which upload overload is called.
    String filePath = "module_" + moduleId + "." + extension;
    if (compile) {
      return cdnUploadService.uploadAsset(AssetType.MODULE_ASSETS, filePath, asset, portalId)
          .map(URI::create);
    }

    return cdnUploadService.uploadAsset(AssetType.MODULE_ASSETS, filePath, Optional.ofNullable(asset), portalId)
        .map(URI::create);
  }

  public void markBuffered(CustomWidget original, CustomWidget buffer) {
    // Only the original is flagged; the buffer copy is not changed here.
    original.setIsBuffered(true);
  }

  @Override
  public void afterSwap(Model original, Model buffer) {
    markBuffered((CustomWidget) original, (CustomWidget) buffer);
  }

  @Override
  public void afterClear(Model model) {
    publishAssets((CustomWidget) model);
  }

  @Override
  public void beforeClear(Model model) {
    validate((CustomWidget) model);
  }

  @Override
  public void afterMerge(Model model) {
    sanitize((CustomWidget) model);
  }

  @Override
  public void applyDefaults(Model model) {
    ensureModuleId((CustomWidget) model);
  }
}
