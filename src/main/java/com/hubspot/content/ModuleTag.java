/*
 * Renders a module tag by loading a custom widget, recording a dependency on its module id and
 * exposing the field defaults to the widget's source. It then registers the widget's CSS and JS
 * assets and renders that source in a child interpreter scope. loadWidget prefers an inline
 * definition; otherwise it reads the repository and, for template buffers, overlays the buffered
 * copy. Inside that scope the tags and functions listed in libraryNames are disabled. Any
 * exception during rendering is recorded on the interpreter and turned into an HTML comment, so
 * the surrounding page still renders.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.CustomWidget;
import com.hubspot.content.model.customwidgets.Field;
import com.hubspot.content.model.customwidgets.ModuleJsRenderer;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.content.model.utils.TypeReferences;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A module
 *
 */
@JinjavaDoc(
    value = "A module",
    params = {
      @JinjavaParam(
          value = "module_definition",
          type = "json object"
      ),
      @JinjavaParam(
          value = "module_name",
          desc =
              "Specifies the internal Design Manager name of the module that you would like to render"
      )
    },
    snippets = {
      @JinjavaSnippet(
          code = "{% module \"module\" module_name=\"Module Name\" %}"
      ),
      @JinjavaSnippet(
          code = "{% module \"employee_quote\" module_name=\"Employee Quote\", label=\"Employee image and quote section\" %}"
      )
    }
)
public class ModuleTag extends AbstractTag {
  private static final long serialVersionUID = -5812419642207391191L;
  private static final String MODULE_NAME_KEY = "module_name";
  private static final String MODULE_KEY = "module";

  private final BufferRepository bufferRepository;
  private final CustomWidgetRepository customWidgetRepository;

  // Both values are read through get() on each render rather than stored once at construction.
  private Value2<String> defaultLanguage;
  private Value2<String> staticDepsVersion;

  @Inject
  public ModuleTag(
      BufferRepository bufferRepository,
      CustomWidgetRepository customWidgetRepository,
      @Named("content.data.language.default")
      Value2<String> defaultLanguage,
      @Named("content.rendering.modules.static_deps_version")
      Value2<String> staticDepsVersion
  ) {
    this.bufferRepository = bufferRepository;
    this.customWidgetRepository = customWidgetRepository;
    this.defaultLanguage = defaultLanguage;
    this.staticDepsVersion = staticDepsVersion;
  }

  @Override
  public String getName() {
    return MODULE_KEY;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext widgetContext) {
    // The widget is loaded before the interpreter check, so a lookup failure surfaces before the
    // null-interpreter error.
    CustomWidget widget = loadWidget(widgetContext.getPortalId(), definition, widgetContext.getBufferMode());
    boolean isTemplateBuffer = widgetContext.getBufferMode().getIsTemplateBuffer();

    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    if (interpreter == null) {
      throw new RuntimeException("interpreter instance is null");
    }

    // Track dependencies.
    String moduleName =
        Objects.toString(definition.getParams().get("module_id"), null);

    // A dependency is recorded only when a module_id param exists; its value is stringified, so
    // 123 is stored as "123".
    if (moduleName != null) {
      interpreter.getContext().addDependency(DependencyType.CUSTOM_WIDGET.getType(), moduleName);
    }

    // A widget whose id is not truthy returns its raw source unrendered, with no field defaults,
    // context values or assets added.
    if (!Truthiness.truthy(widget.getId())) {
      return widget.getSource();
    }

    String source = widget.getSource();

    Map<String, Object> widgetMap = new HashMap<>();
    widgetMap.put("type", getName());

    Map<String, String> fieldTypes = new HashMap<>();
    // Each field's type is recorded by name, and a later field with a duplicate name overwrites
    // the earlier one.
    for (Field field : widget.getFields()) {
      String fieldType = field.getType();
      String fieldName = field.getName();
      fieldTypes.put(fieldName, fieldType);

      final JsonNode defaultValue = field.getDefaultValueAsJsonNode();
      // Scalar defaults become plain Java values, arrays become a string list and objects become a
      // map. Missing or JSON-null defaults add no entry, so the template sees the name as unset.
      if (defaultValue != null && !defaultValue.isNull()) {
        if (defaultValue.isValueNode()) {
          widgetMap.put(fieldName, Json.mapper.convertValue(defaultValue, Object.class));
        } else if (defaultValue.isArray()) {
          widgetMap.put(fieldName,
              Json.mapper.convertValue(defaultValue, TypeReferences.STRING_LIST));
        } else if (defaultValue.isContainerNode()) {
          widgetMap.put(fieldName,
              Json.mapper.convertValue(defaultValue, TypeReferences.OBJECT_MAP));
        }
      }
    }

    // field_types is written onto the definition before rendering, so it is available alongside
    // the other params.
    definition.putParam("field_types", fieldTypes);

    // Assets are minified unless this is a template preview or the request is in debug mode; a
    // live request without debug therefore gets minified URIs.
    boolean minified =
        !widgetContext.getBufferMode().getIsTemplatePreview()
            && (widgetContext.getRequest() == null || !widgetContext.getRequest().isDebug());
    // The html_lang attribute wins over the configured default language.
    String language =
        widgetContext.getAttributeOrDefault("html_lang", String.class, defaultLanguage.get());

    // Try-with-resources closes the scope even when rendering throws, so values put below do not
    // leak into the enclosing context.
    try (JinjavaInterpreter.InterpreterScopeClosable closable =
             interpreter.enterScope(libraryNames)) {
      final Context context = interpreter.getContext();

      context.put("portal_id", widgetContext.getPortalId());
      // is_live is true only for a non-null, non-preview buffer mode.
      context.put(
          "is_live",
          widgetContext.getBufferMode() != null && !widgetContext.getBufferMode().isPreview()
      );

      context.put("widget", widgetMap);
      // The same map is exposed under both "widget" and "module", so templates may use either
      // name.
      context.put(MODULE_KEY, widgetMap);
      context.put(MODULE_NAME_KEY, moduleName);
      context.put("language", language);
      context.put("messages", widget.getMessages());

      // Each asset collection stored on the widget context is copied into the scope under its own
      // key.
      for (String attr : AssetCollection.ASSET_CONTEXT_KEYS) {
        context.put(attr, widgetContext.getAttribute(attr, AssetCollection.class));
      }

      AssetCollection cssAssets = widgetContext.getCssAssets();
      AssetCollection jsFooterAssets = widgetContext.getJsFooterAssets();
      // Every render adds the language script and the shared i18n bundle to the footer JS
      // collection.
      jsFooterAssets.add(
          new ScriptSnippet("hsVars['language'] = '" + language + "';\n"));

      jsFooterAssets.add(
          new UrlAsset(
              String.format(
                  "//assets.cdn.example/cos-i18n/static-%1$s/bundles/project.js",
                  staticDepsVersion.get()
              )
          )
      );

      URI cssUri = minified ? widget.getMinifiedCssCdnUri() : widget.getCssCdnUri();
      URI jsUri = minified ? widget.getMinifiedJsCdnUri() : widget.getJsCdnUri();

      // External JS URLs are appended in the order the widget lists them, before the widget's own
      // JS.
      jsFooterAssets.addAll(widget.getExternalJs().stream()
          .map(URI::toASCIIString)
          .map(UrlAsset::new)
          .collect(Collectors.toList())
      );

      // if template buffer, put JS and CSS into inline snippets
      if (isTemplateBuffer) {
        // Inline JS and CSS are added only when non-empty; the JS is wrapped by ModuleJsRenderer
        // rather than used as is.
        if (!Strings.isNullOrEmpty(widget.getJs())) {
          jsFooterAssets.add(new ScriptSnippet(new ModuleJsRenderer(widget).render()));
        }

        if (!Strings.isNullOrEmpty(widget.getCss())) {
          cssAssets.add(new StyleSnippet(widget.getCss()));
        }
      } else {
        // Outside template buffers, the CDN URIs chosen above are linked instead, and a null URI
        // is skipped.
        if (jsUri != null) {
          jsFooterAssets.add(new UrlAsset(jsUri.toASCIIString()));
        }

        if (cssUri != null) {
          cssAssets.add(new HeadAsset(cssUri.toASCIIString()));
        }
      }

      return interpreter.render(source);
    } catch (Exception e) {
      interpreter.addError(TemplateError.fromException(e));
      // The message is HTML-escaped so it cannot close the comment or inject markup.
      return "<!-- Error rendering module tag: " + StringEscapeUtils.escapeHtml4(e.getMessage()) + " -->";
    }
  }

  private CustomWidget loadWidget(int siteId, WidgetDefinition definition, BufferMode mode) {
    final Map<String, Object> liveDefinition =
        definition.getMap("module_definition");

    // An inline module_definition takes precedence and is converted directly, bypassing both the
    // repository and the buffer overlay.
    if (liveDefinition != null) {
      return Json.mapper
          .convertValue(liveDefinition, CustomWidget.class);
    }

    // A missing module_id is looked up as -1.
    Optional<CustomWidget> master = customWidgetRepository
        .findByModuleId(siteId, definition.getLong("module_id", -1L));

    // The buffered copy is applied onto the master object in place, and only in template-buffer
    // mode.
    if (master.isPresent() && mode.getIsTemplateBuffer()) {
      Optional<? extends AbstractModelBuffer> slave = bufferRepository.findSlaveBuffer(master.get());
      if (slave.isPresent()) {
        slave.get().applyBufferTo(master.get());
      }
    }

    // When nothing is found, an empty widget is returned; render's id check then hands back its
    // source unrendered.
    return master.orElseGet(CustomWidget::new);
  }

  private static final Set<String> tagNames = ImmutableSet.of(
      "custom_widget",
      "extends",
      "import",
      "include",
      "module",
      "raw_jinja",
      "raw_html",
      "widget_container"
  );

  private static final Set<String> functionNames = ImmutableSet.of(
      "get_public_template_url",
      "get_public_template_url_by_id",
      "footer_js",
      "head_css",
      "head_js",
      "include_attached_css",
      "include_css",
      "include_default_custom_css",
      "include_javascript",
      "include_targeted_definitions",
      "js_integration_head",
      "js_integration_body_start",
      "js_integration_body_end",
      "require_attached_css",
      "require_default_custom_css",
      "script_embed"
  );

  // Function names are stored with a leading colon while tag names are not, so "footer_js" is
  // keyed as ":footer_js".
  private static final Map<Context.Library, Set<String>> libraryNames = ImmutableMap
      .of(
          Context.Library.TAG, tagNames,
          Context.Library.FUNCTION, functionNames.stream()
              .map(name -> ":" + name)
              .collect(Collectors.toSet())
      );
}
