package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;
import com.google.seventeen.common.collect.ImmutableMap;
import com.google.seventeen.common.collect.Maps;
import com.google.seventeen.common.collect.Sets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.interpret.RenderResult;
import com.hubspot.jinjava.interpret.TemplateError;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Widget metadata from a rendered template. Editable widgets are those that are not global and are
 * overrideable. Each editable widget falls into exactly one of two groups: widget_container or
 * leaf.
 */
@JsonSnakeCase
public class TemplateWidgets {
  private final List<Widget2> allWidgets;
  private final Collection<Widget2> editableWidgets;
  private final Collection<Widget2> widgetContainers;
  private final Collection<Widget2> flexAreas;
  private final Collection<Widget2> leafWidgets;
  private final boolean hasStyleTag;
  private final boolean hasHeaderTag;
  private final String outputHtml;
  private final boolean hasMenuTag;
  private final String templateSource;
  private final Map<String, Object> attributeDefaults;
  private final List<TemplateError> templateErrors;

  /**
   * Reads from the render context. Missing or null tag flags become false. Flex areas come from
   * the "all_flex_areas" key here, but from "flex_areas" in JSON.
   */
  public TemplateWidgets(RenderResult result, String templateSource) {
    this(
      (List<Widget2>) result.getContext().get("all_widgets"),
      (List<Widget2>) result.getContext().get("all_flex_areas"),
      BooleanUtils.isTrue((Boolean) result.getContext().get("has_style_tag")),
      BooleanUtils.isTrue((Boolean) result.getContext().get("has_header_tag")),
      BooleanUtils.isTrue((Boolean) result.getContext().get("has_menu_tag")),
      templateSource,
      result.getOutput(),
      (Map<String, Object>) result.getContext().get("attribute_defaults"),
      result.getErrors()
    );
  }

  @JsonCreator
  public TemplateWidgets(
    @JsonProperty("all_widgets") List<Widget2> all_widgets,
    @JsonProperty("flex_areas") List<Widget2> flex_areas,
    @JsonProperty("has_style_tag") boolean has_style_tag,
    @JsonProperty("has_header_tag") boolean has_header_tag,
    @JsonProperty("has_menu_tag") boolean has_menu_tag,
    @JsonProperty("template_source") String templateSource,
    @JsonProperty("output_html") String outputHtml,
    @JsonProperty("attribute_defaults") Map<String, Object> attributeDefaults,
    @JsonProperty("template_errors") List<TemplateError> templateErrors
  ) {
    this.hasStyleTag = has_style_tag;
    this.hasHeaderTag = has_header_tag;
    this.hasMenuTag = has_menu_tag;
    this.outputHtml = outputHtml;
    this.templateSource = templateSource;
    this.attributeDefaults = Truthiness.truthyOr(attributeDefaults, new HashMap<>());
    // Null lists become empty. Flex areas are an unmodifiable view of the given list, not a copy.
    this.templateErrors = templateErrors != null ? templateErrors : Collections.emptyList();
    this.flexAreas = Collections.unmodifiableList(flex_areas != null ? flex_areas : new LinkedList<>());
    // convertWidgets returns a new list, so the caller's list is not wrapped.
    this.allWidgets = Collections.unmodifiableList(all_widgets != null ? convertWidgets(all_widgets) : new LinkedList<>());
    // The derived collections are computed once and keep the order of allWidgets.
    this.editableWidgets = this.allWidgets.stream().filter(Widget2::isEditable).collect(Collectors.toList());
    this.widgetContainers = this.editableWidgets.stream().filter(it -> "widget_container".equals(it.getTypeName())).collect(Collectors.toList());
    this.leafWidgets = this.editableWidgets.stream().filter(it -> !"widget_container".equals(it.getTypeName())).collect(Collectors.toList());
  }

  /**
   * A widget of type image_slider whose "version" param prints as "1" (either 1 or "1") is
   * replaced by a widget with type "gallery" and label "Gallery". Its name, parent, line, params
   * and flags are kept, and the Widget2 constructor resets the "tag" and "type" params to
   * "gallery".
   */
  private List<Widget2> convertWidgets(List<Widget2> all_widgets) {
    return all_widgets.stream()
      .map(it -> {
        if (it.getTypeName().equals("image_slider") && it.getParams().get("version") != null &&  it.getParams().get(
            "version").toString().equals("1")){
          return new Widget2(
              "gallery",
              it.getName(),
              it.getParentName(),
              "Gallery",
              it.getLineNumber(),
              it.getParams(),
              it.isGlobal(),
              it.isExportToTemplateContext()
          );
        }
        return it;
      })
      .collect(Collectors.toList());
  }

  public List<Widget2> getAllWidgets() {
    return allWidgets;
  }

  @JsonIgnore
  public Collection<Widget2> getEditableWidgets() {
    return editableWidgets;
  }

  @JsonIgnore
  public Collection<Widget2> getWidgetContainers() {
    return widgetContainers;
  }

  @JsonIgnore
  public Collection<Widget2> getFlexAreas() {
    return flexAreas;
  }

  @JsonIgnore
  public Collection<Widget2> getLeafWidgets() {
    return leafWidgets;
  }

  public boolean hasStyleTag() {
    return hasStyleTag;
  }

  public boolean hasHeaderTag() {
    return hasHeaderTag;
  }

  public String getOutputHtml() {
    return outputHtml;
  }

  public boolean hasMenuTag() {
    return hasMenuTag;
  }

  public String getTemplateSource() {
    return templateSource;
  }

  public Map<String, Object> getAttributeDefaults() {
    return attributeDefaults;
  }

  public List<TemplateError> getTemplateErrors() {
    return templateErrors;
  }

  /**
   * Fits stored content onto this template when it replaces otherTemplateWidgets. Unnamed widgets
   * are left out before indexing, since the index needs a unique name per widget. The content is
   * changed in place and then returned.
   */
  public Content mergeOverrides(Content content, TemplateWidgets otherTemplateWidgets) {
    ImmutableMap<String, Widget2> otherWidgetsByName = Maps.uniqueIndex(
      otherTemplateWidgets.getAllWidgets().stream().filter(it -> Truthiness.truthy(it.getName())).collect(Collectors.toList()), Widget2::getName);
    ImmutableMap<String, Widget2> thisTemplateWidgetsByName = Maps.uniqueIndex(
      getAllWidgets().stream().filter(it -> Truthiness.truthy(it.getName())).collect(Collectors.toList()), Widget2::getName);

    // find any editable widgets that didn't make it from the base template to the overriding template
    Set<String> leftoverOverriddenWidgets = new HashSet(Sets.difference(thisTemplateWidgetsByName.keySet(), otherWidgetsByName.keySet()));
    // Names present only in the other template. Content stored under these names has to be moved
    // to a widget in this template or appended to a container.
    Set<String> widgetsToAddToOverridingTemplate = new HashSet(Sets.difference(otherWidgetsByName.keySet(), thisTemplateWidgetsByName.keySet()));
    Map<String, Map<String, Object>> potentiallyUnassignedWidgetsInOverridingTemplate = new HashMap<>();

    // find widgets in the content that were removed from the overriding template and can be assigned to a
    // same type widget in this template
    for (Map.Entry<String, Object> entry : content.getWidgets().entrySet()) {
      Map<String, Object> meta = (Map<String, Object>) entry.getValue();

      // Matching is greedy. The first leftover widget that is overrideable, has the same type,
      // and, for custom_widget, the same label takes the content. Which widget is first depends on
      // HashSet order.
      if (widgetsToAddToOverridingTemplate.contains(entry.getKey())) {
        for (String potentialWidget : leftoverOverriddenWidgets) {
          Widget2 widget = thisTemplateWidgetsByName.get(potentialWidget);
          boolean labelsMatchIfCustom = true;
          if (Objects.equals("custom_widget", widget.getTypeName())) {
            labelsMatchIfCustom = widget.getLabel().equals(meta.get("label"));
          }

          // The meta map is renamed in place and then also stored under its new key.
          if (widget.isOverrideable() && widget.getTypeName().equals(meta.get("type")) && labelsMatchIfCustom) {
            // move the content of the removed widget over to the matching widget of this template
            meta.put("name", potentialWidget);
            potentiallyUnassignedWidgetsInOverridingTemplate.put(potentialWidget, meta);
            widgetsToAddToOverridingTemplate.remove(entry.getKey());
            leftoverOverriddenWidgets.remove(potentialWidget);
            // Removing from the set that is being iterated is only safe because the loop exits
            // right after.
            break;
          }
        }
      }
    }

    // apply all the logical matches between widgets published to our template and first-tier child widgets we can
    // resolve in the other template
    content.getWidgets().putAll(potentiallyUnassignedWidgetsInOverridingTemplate);

    // This may remove names from widgetsToAddToOverridingTemplate. The returned container names
    // were captured before any new containers were added.
    Set<String> allContainerWidgetNames = assignContainerWidgets(content, otherTemplateWidgets, widgetsToAddToOverridingTemplate);

    // for our remaining set of widgets, add them to the first container widget in our target page that has a widget
    // list and is not itself one of the remaining widgets
    if (widgetsToAddToOverridingTemplate.size() > 0) {
      for (String name : allContainerWidgetNames) {
        Map<String, Object> container = content.getWidgetContainer(name);
        List<Map<String, Object>> containedWidgets = (List<Map<String, Object>>) container.get("widgets");

        if (containedWidgets == null) {
          // skip containers without a widget list
          continue;
        }

        if (widgetsToAddToOverridingTemplate.contains(name)) {
          continue;
        }

        for (String key : widgetsToAddToOverridingTemplate) {
          // Appends the child widgets of the other template's widget, not the widget itself.
          containedWidgets.addAll(otherWidgetsByName.get(key).getWidgets());
        }

        break;
      }
    }

    return content;
  }

  /**
   * Fills containers of this template that are in neither the other template nor the stored
   * content. They are filled by type from modules held in stored containers whose names this
   * template does not use. Any module that is reused is removed from leftoverOverriddenWidgets.
   */
  private Set<String> assignContainerWidgets(Content content, TemplateWidgets otherTemplateWidgets, Set<String> leftoverOverriddenWidgets) {
    // Copied before new containers are put into the content, so the caller never appends leftovers
    // to a container created here.
    Set<String> allContainerWidgetNames = new HashSet(content.getWidgetContainers().keySet());

    // grab all our container widgets mapped to their module definition types
    Set<String> allContainerWidgetNamesInOverridingTemplate = getWidgetContainers().stream().map(Widget2::getName).collect(Collectors.toSet());
    Map<String, List<Map<String, Object>>> modulesWithinContainersByType = groupWidgetsByType(content, allContainerWidgetNamesInOverridingTemplate);

    // find containers from our template that a) don't exist in the base template and b) aren't stored in the content yet.
    // Those are the containers we're going to look for moveable widgets to populate
    Set<String> containerWidgetsInOverridingTemplateThatWerentInBaseTemplate = Sets.difference(
      Sets.difference(
        allContainerWidgetNamesInOverridingTemplate,
        otherTemplateWidgets.getWidgetContainers().stream().map(Widget2::getName).collect(Collectors.toSet())),
      content.getWidgetContainers().keySet()
    );

    // Indexes every named container of this template. Only names from the difference above are
    // looked up.
    ImmutableMap<String, Widget2> uniqueTemplateContainersMissingFromBaseTemplate = Maps.uniqueIndex(
      getWidgetContainers().stream().filter(it -> Truthiness.truthy(it.getName())).collect(Collectors.toList()), Widget2::getName);

    for (String name : containerWidgetsInOverridingTemplateThatWerentInBaseTemplate) {
      Widget2 widget = uniqueTemplateContainersMissingFromBaseTemplate.get(name);
      List<Map<String, Object>> definedWidgets = widget.getWidgets();
      List<Map<String, Object>> updatedWidgetsForContainer = new ArrayList<>();

      // iterate through the widgets we need to map, by type; if we find a widget in the modules we deleted with this type, continue
      // if we haven't claimed the necessary number of widgets yet. If the widgets are exhausted, drop the entry so we don't incorrectly map multiple widgets
      // away to a single widget
      for (Map<String, Object> moduleToFindInLegacyContainers : definedWidgets) {
        String moduleType = (String) moduleToFindInLegacyContainers.get("type");

        if (modulesWithinContainersByType.containsKey(moduleType)) {
          List<Map<String, Object>> pulledModules = modulesWithinContainersByType.get(moduleType);
          // Takes the oldest module of that type. Empty lists are removed right away, so
          // containsKey means at least one module is left. For example, two stored rich_text
          // modules and three rich_text slots give two reused modules and one freshly wrapped
          // definition.
          Map<String, Object> withinModule = pulledModules.remove(0);

          if (pulledModules.isEmpty()) {
            modulesWithinContainersByType.remove(moduleType);
          }

          // A stored module may carry its identity under "name" or "key". Clearing it keeps
          // mergeOverrides from appending the same module again.
          leftoverOverriddenWidgets.remove(withinModule.getOrDefault("name", withinModule.getOrDefault("key", "")));
          // if we're assigning this module to a new widget, the name MUST be updated to the name of the new location
          withinModule.put("name", moduleToFindInLegacyContainers.get("name"));
          updatedWidgetsForContainer.add(withinModule);
        } else {
          updatedWidgetsForContainer.add(Widget2.wrapWidget(moduleToFindInLegacyContainers));
        }
      }

      // Containers with no defined widgets are not stored.
      if (!updatedWidgetsForContainer.isEmpty()) {
        content.getWidgetContainers().put(widget.getName(), ImmutableMap.<String, Object>of("widgets", updatedWidgetsForContainer));
      }
    }

    return allContainerWidgetNames;
  }

  /**
   * Groups the modules of stored containers not named in the set by their "type", with a missing
   * type grouped under "". Falsy and non-map entries are dropped. Each list is a mutable ArrayList
   * in encounter order, so remove(0) works on it, and lists for the same type are concatenated.
   */
  private Map<String, List<Map<String, Object>>> groupWidgetsByType(Content content, Set<String> storedContainerWidgetNames) {
    return content.getWidgetContainers().entrySet().stream()
      .filter(it -> !storedContainerWidgetNames.contains(it.getKey())) // skip the containers named in the given set
      .map(it -> (Collection<Map<String, Object>>) ((Map<String, Object>) it.getValue()).get("widgets"))
      .filter(Truthiness::truthy)
      .flatMap(Collection::stream)
      .filter(it -> Truthiness.truthy((Object) it) && Map.class.isAssignableFrom(it.getClass()))
      .collect(
        Collectors.toMap(
          mod -> (String) mod.getOrDefault("type", ""),
          Lists::newArrayList,
          (m1, m2) -> {
            m1.addAll(m2);
            return m1;
          }));
  }
}
