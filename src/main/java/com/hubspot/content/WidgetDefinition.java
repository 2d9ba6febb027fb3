/*
 * Holds one widget tag's type, name, parent name, source line and two parameter maps: the raw map
 * as given, and a merged working map. The merged map starts as a copy of the raw one with
 * overrides layered on, and nested "body" and "body.params" entries are flattened into its top
 * level. Typed getters read the merged map, while putParam, mergeParams and the smart-content
 * methods change it in place. selectSmartObject picks an overlay by the contact's lifecycle stage
 * or lists. applyTargetedContent asks TargetedContentApi2 for a match and records results in the
 * widget context.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Provider;
import com.hubspot.content.model.DefinitionMeta;
import com.hubspot.content.model.JsonBodiedEntity;
import com.hubspot.content.model.SmartType;
import com.hubspot.content.model.WidgetDefinitionMatch;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.TimerContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A parsed {@code widget} tag with its params and smart content overlays.
 */
public class WidgetDefinition {

  private static final Logger LOG = LoggerFactory.getLogger(WidgetDefinition.class);

  /**
   * Keys that a nested "body" map may not overwrite: copyParams strips them from the body whenever
   * the destination already holds them.
   */
  private static final Set<String> reservedKeys = ImmutableSet.of("smart_objects", "definition_id", "smart_type");

  public static final String PARENT_WIDGET_CONTAINER = "parent_widget_container";
  public static final String PARENT_FLEX_AREA = "parent_flex_area";

  private String type;
  private String name;
  private String parentName;
  private Map<String, Object> rawParams;
  private Map<String, Object> params;
  private int lineNumber;
  /**
   * Filled lazily by getSmartObjects and null until then; equals and hashCode compare it in
   * whichever state it is.
   */
  private List<Map<String, Object>> smartObjects;

  public WidgetDefinition(String type, String name, int lineNumber, Map<String, Object> params) {
    this(type, name, null, lineNumber, params);
  }

  public WidgetDefinition(String type, String name, String parentName, int lineNumber, Map<String, Object> params) {
    this.type = type;
    this.name = name;
    this.parentName = parentName;
    // The caller's map is kept by reference, not copied; initParams copies it into a separate
    // working map.
    this.rawParams = params;
    this.lineNumber = lineNumber;

    // Passing the raw params as their own overrides flattens any "body" and "body.params" entries
    // into the top level of the copy.
    initParams(params);
  }

  public WidgetDefinition(String type, String name, int lineNumber, Map<String, Object> rawParams, Map<String, Object> overrides) {
    this(type, name, null, lineNumber, rawParams, overrides);
  }

  public WidgetDefinition(String type, String name, String parentName, int lineNumber, Map<String, Object> rawParams, Map<String, Object> overrides) {
    this.type = type;
    this.name = name;
    this.parentName = parentName;
    this.rawParams = rawParams;
    this.lineNumber = lineNumber;
    initParams(overrides);
  }

  private void initParams(Map<String, Object> overrides) {
    // rawParams must not be null, since the HashMap copy constructor throws on null.
    params = new HashMap<>(rawParams);
    copyParams(overrides, params);
  }

  // accept params from both arbitrary keys and / or the nested `params` map
  private static void copyParams(Map<String, Object> src, Map<String, Object> dest) {
    if (src != null && dest != null) {
      // Precedence follows the order of the putAll calls: top-level source entries first, then
      // body entries, then body.params last. Example: src {a:1, body:{a:2, params:{a:3}}} leaves
      // a=3 in dest, along with the "body" and "params" maps themselves.
      dest.putAll(src);

      Object originalBody = src.get("body");

      if (originalBody instanceof Map) {
        Map body = new HashMap<>((Map) originalBody);

        // Removal works on a copy of the body, so the source map is left unchanged; a reserved key
        // already present in dest keeps its value over the body's.
        reservedKeys.stream().filter(dest::containsKey).forEach(body::remove);
        dest.putAll(body);

        Map nestedParams = (Map) body.get("params");
        if (nestedParams != null) {
          dest.putAll(nestedParams);
        }
      }
    }
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getParentName() {
    return this.parentName;
  }

  public void setParentName(String parentName) {
    this.parentName = parentName;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public Map<String, Object> getRawParams() {
    return rawParams;
  }

  public void putParam(String key, Object value) {
    params.put(key, value);
  }

  /**
   * The stored value is cast unchecked to T, so a stored value of another type fails with
   * ClassCastException at the caller; a key present with a null value returns null and the default
   * is not stored.
   */
  public <T> T getOrPutParam(String key, T defaultValue) {
    if (!params.containsKey(key)) {
      putParam(key, defaultValue);
      return defaultValue;
    } else {
      return (T) params.get(key);
    }
  }

  /**
   * With overwriteExisting the overlay replaces existing keys and gets the same body flattening as
   * the constructors; without it only absent keys are added, with no flattening, and overlayParams
   * must be non-null.
   */
  public void mergeParams(Map<String, Object> overlayParams, boolean overwriteExisting) {
    if (overwriteExisting) {
      copyParams(overlayParams, params);
    } else {
      for (Map.Entry<String, Object> entry : overlayParams.entrySet()) {
        if (!params.containsKey(entry.getKey())) {
          params.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  public <T> T getParam(String key, T defaultValue, Class<T> type) {
    return JsonBodiedEntity.getValueFromMap(params, key, defaultValue, type);
  }

  public <T> T getParam(String key, Supplier<T> defaultValue, TypeReference<T> type) {
    return JsonBodiedEntity.getValueFromMapOrSupplied(params, key, defaultValue, type);
  }

  public String getString(String key, String defaultValue) {
    return getParam(key, defaultValue, String.class);
  }

  public boolean getBoolean(String key, Boolean defaultValue) {
      Object param = getParam(key, defaultValue, Object.class);
      // Numbers count as true only when their long value is 1, so 2 is false and 1.5 truncates to
      // 1 and is true. Other values, including null ("null" as a string), go through their string
      // form, which BooleanUtils treats as true only for words such as "true" or "yes", ignoring
      // case.
      if (param instanceof Number) {
          return ((Number) param).longValue() == 1L;
      }
     return BooleanUtils.toBoolean(Objects.toString(param));
  }

  public Long getLong(String key, Long defaultValue) {
    return getParam(key, defaultValue, Long.class);
  }

  public Integer getInteger(String key, Integer defaultValue) {
    return getParam(key, defaultValue, Integer.class);
  }

  public Map<String, Object> getMap(String key) {
    return getMap(key, null);
  }

  public Map<String, Object> getMap(String key, Map<String, Object> defaultValue) {
    return getParam(key, defaultValue, Map.class);
  }

  public <T> List<T> getList(String key, List<T> defaultValue) {
    return getParam(key, defaultValue, List.class);
  }

  public String getModuleTitleTag() {
    return getString("module_title_tag", "h3");
  }

  public void setModuleTitleTag(String moduleTitleTag) {
    putParam("module_title_tag", moduleTitleTag);
  }

  public boolean isExportToTemplateContext() {
    return getBoolean("export_to_template_context", false);
  }

  public Optional<Long> getDefinitionId() {
    return Optional.ofNullable(getLong("definition_id", null));
  }

  public Map<String, Object> getExtraWrapperAttrs() {
    Map<String, Object> extraWrapperAttrs = getMap("extra_wrapper_attrs");

    if (extraWrapperAttrs == null) {
      extraWrapperAttrs = new HashMap<>();
      putParam("extra_wrapper_attrs", extraWrapperAttrs);
    }

    return extraWrapperAttrs;
  }


  /**
   * Applies smart overlay parameters from a lifecycle stage or list, if defined and
   * applicable for the current request
   */
  public void applySmartContent(RequestContext2 request, ContactContext contact) {
    // Overlay keys overwrite existing params; nothing changes when no smart object applies.
    Map<String, Object> overlayParams = selectSmartObject(request, contact);

    if (overlayParams != null) {
      mergeParams(overlayParams, true);
    }
  }

  /**
   * Applies targeted overlay parameters, if applicable for the current contact
   */
  public void applyTargetedContent(final Provider<TargetedContentApi2> targetedContentApiProvider,
                                   final WidgetContext widgetContext) {

    if (targetedContentApiProvider == null) {
      return;
    }

    // Read before the try so both branches can pass it to recordMatch.
    final SmartType smartType = SmartType.fromObject(params.get("smart_type"));

    try {
      final TargetedContentApi2 targetedContentApi = targetedContentApiProvider.get();

      // Criteria matching runs only when definition_id is set and at least one smart object has a
      // criterion_id; otherwise control falls through to widget matching below.
      if (getDefinitionId().isPresent()) {
        // Criteria-based targeted content.
        widgetContext.put("targeted_content_used", true);

        final Map<Long, Map<String, Object>> smartObjectMap = Maps.newHashMapWithExpectedSize(getSmartObjects().size());
        final Set<Long> criterionIds = Sets.newHashSet();

        for (Map<String, Object> smartObj : getSmartObjects()) {
          // Objects without criterion_id are ignored; on duplicate ids the later object in sort
          // order replaces the earlier one, e.g. two objects with criterion 7 and orders 1 and 2
          // leave the order-2 one.
          final Number criterionId = (Number)smartObj.get("criterion_id");
          if (criterionId != null) {
            smartObjectMap.put(criterionId.longValue(), smartObj);
            criterionIds.add(criterionId.longValue());
          }
        }

        Long matchedDefinitionId = null;
        if (smartObjectMap.size() > 0) {
          Optional<Long> optionalMatchedDefinitionId;

          final TimerContext timer = Metrics
                  .newTimer(WidgetDefinition.class, "apply-targeted-overlay")
                  .time();
          // The timer stops in finally, so calls that throw are timed too; the public-preview flag
          // and the X-HS-Smart-Content-IP request header go along with the criterion ids.
          try {
            optionalMatchedDefinitionId = targetedContentApiProvider.get().matchCriteria(
                widgetContext.getPortalId(),
                getDefinitionId().get(),
                Lists.newArrayList(criterionIds),
                widgetContext.getBufferMode().getIsPublicPreview(),
                widgetContext.getRequest().getHeader("X-HS-Smart-Content-IP")
            );
          } finally {
            timer.stop();
          }

          if (optionalMatchedDefinitionId.isPresent()) {
            matchedDefinitionId = optionalMatchedDefinitionId.get();

            // The returned id is looked up as a criterion id; if no smart object has it, params
            // stay unchanged and only a warning is logged.
            Map<String, Object> matchedSmartObject = smartObjectMap.get(optionalMatchedDefinitionId.get());

            if (matchedSmartObject != null) {
              mergeParams(matchedSmartObject, true);
            } else {
              LOG.warn(String.format("TC: Matched smart object not found criterionId: %s PortalId: %s DefinitionId: %s",
                      optionalMatchedDefinitionId.get(), widgetContext.getPortalId(), getDefinitionId().get()));
            }
          }

          // recordMatch runs whether or not a match was found; returning here skips widget
          // matching.
          recordMatch(widgetContext, getDefinitionId().get(), matchedDefinitionId, smartType);
          return;
        }
      }

      // Widget-matching targeted content.
      List<TargetedWidget> targetedWidgets = Lists.newArrayList();
      // Each smart object is offered to matchWidget separately; only those it returns a
      // TargetedWidget for become candidates for findMatchingDefinition.
      for (Map<String, Object> smartObj : getSmartObjects()) {
        Optional<TargetedWidget> targetedWidget = targetedContentApi.matchWidget(smartObj, widgetContext.getPortalId());
        if (targetedWidget.isPresent()) {
          targetedWidgets.add(targetedWidget.get());
        }
      }
      if(targetedWidgets.size() > 0) {
        final TimerContext timer = Metrics
            .newTimer(WidgetDefinition.class, "apply-targeted-overlay")
            .time();
        Optional<TargetedWidget> targetedWidget;
        try {
          targetedWidget = targetedContentApiProvider.get().findMatchingDefinition(widgetContext.getPortalId(), targetedWidgets);
        } finally {
          timer.stop();
        }

        if (targetedWidget.isPresent()) {
          mergeParams(targetedWidget.get().getParams(), true);
        }

        // The matched id passed is always null, so this call adds no match entry; it only creates
        // the metadata holder if missing and logs at debug level.
        recordMatch(widgetContext, getDefinitionId().orElse(null), null, smartType);
      }
    } catch (RuntimeException e) {
      // Any runtime failure is logged and swallowed so rendering goes on; overlays merged before
      // the failure remain in params.
      LOG.warn("Exception during Targeted Content integration.", e);
    }
  }

  public List<Map<String, Object>> getSmartObjects() {

    // Built once, so later changes to "smart_objects" in params do not reach this cache. Sorting
    // is in place, ascending by "order" with a missing order counted as 0, and is stable, so ties
    // keep their listed order.
    if (smartObjects == null) {
      smartObjects = getList("smart_objects", new ArrayList<>());
      Collections.sort(smartObjects, (map1, map2) -> {
        int order1 = MapUtils.getIntValue(map1, "order", 0);
        int order2 = MapUtils.getIntValue(map2, "order", 0);
        return order1 - order2;
      });
    }

    return smartObjects;
  }

  /**
   * If applicable, selects the overlay parameters for the given lifecycle stage or list.
   */
  public Map<String, Object> selectSmartObject(RequestContext2 request, ContactContext contact) {
    Integer smartTypeId = getInteger("smart_type", SmartType.NOT_SMART.getId());
    SmartType smartType = SmartType.fromId(smartTypeId);

    // A null contact returns before request is used, but past that check request must be non-null;
    // each guard yields null, meaning no overlay.
    if (contact == null || !contact.isQualified() || SmartType.NOT_SMART == smartType
        || getSmartObjects().isEmpty()
        || !request.isSecureRequest()) {
      return null;
    }

    if (SmartType.LIFE_CYCLE == smartType) {
      return selectLifecycleObject(contact);
    } else if (SmartType.LIST == smartType) {
      return selectListObject(contact);
    }

    return null;
  }

  private Map<String, Object> selectLifecycleObject(ContactContext contact) {
    String lifecycleStage = contact.getLifecycleStage();

    // A blank stage matches nothing.
    if (StringUtils.isBlank(lifecycleStage)) {
      return null;
    }

    // Returns the first smart object in sort order whose lifecycle_stages contains the stage,
    // ignoring case; e.g. stage "lead" with objects [["customer"], ["Lead"]] picks the second.
    // Objects without the key are skipped.
    for (Map<String, Object> smartObject : getSmartObjects()) {
      @SuppressWarnings("unchecked")
      List<String> stages = (List<String>) smartObject.get("lifecycle_stages");

      if (stages != null) {
        for (String currentStage : stages) {
          if (StringUtils.equalsIgnoreCase(lifecycleStage, currentStage)) {
            return smartObject;
          }
        }
      }
    }

    return null;
  }

  private Map<String, Object> selectListObject(ContactContext contact) {
    Set<Integer> allSmartContentListIds = new HashSet<>();
    List<Set<Integer>> listIdsByObject = new ArrayList<>();

    // Every smart object must carry list_ids here, since the inner loop iterates it without a null
    // check.
    for (Map<String, Object> smartObject : getSmartObjects()) {
      Set<Integer> listIds = new HashSet<>();

      @SuppressWarnings("unchecked")
      List<Object> listIdList = (List<Object>) smartObject.get("list_ids");

      for (Object listId : listIdList) {
        // Ids are parsed from their string form, so 12 and "12" both give 12, while a value that
        // does not parse as an int, such as "12.0", becomes 0.
        listIds.add(NumberUtils.toInt(Objects.toString(listId)));
      }

      // Filled in the same order as getSmartObjects, so index i pairs each id set with its object
      // below.
      listIdsByObject.add(listIds);
      allSmartContentListIds.addAll(listIds);
    }

    Set<Integer> qualifiedListIds = contact.filterListIds(allSmartContentListIds);

    if (qualifiedListIds.isEmpty()) {
      return null;
    }

    // Keeps only qualified ids that some smart object actually lists, whatever filterListIds
    // returns.
    Sets.SetView<Integer> intersection = Sets.intersection(qualifiedListIds, allSmartContentListIds);
    if (intersection.isEmpty()) {
      return null;
    }

    // Picks the first object in sort order listing any of those ids. Example: objects with
    // list_ids [5] and [3, 5], contact qualified for list 3 only: intersection {3}, first object
    // fails, second is returned.
    for (int i = 0; i < getSmartObjects().size(); i++) {
      Set<Integer> listIds = listIdsByObject.get(i);
      if (listIds.size() > 0 && !Sets.intersection(listIds, intersection).isEmpty()) {
        return getSmartObjects().get(i);
      }
    }
    return null;
  }

  /**
   * Returns the value, default or default_src param, or an empty string if none is set.
   */
  public String getValueOrDefault() {
    Map<String,Object> params = getParams();
    // A present key stops the search even when its value is null, so {value: null, default: "x"}
    // yields "" rather than "x".
    if (params.containsKey("value")) {
      return Objects.toString(params.get("value"), "");
    }

    if (params.containsKey("default")) {
      return Objects.toString(params.get("default"), "");
    }

    if (params.containsKey("default_src")) {
      return Objects.toString(params.get("default_src"), "");
    }

    return "";
  }

  public WidgetWrapper getWidgetWrapper(JinjavaInterpreter interpreter) {
    return getWrapper("widget_wrapper", interpreter);
  }

  public WidgetWrapper getContainerWrapper(JinjavaInterpreter interpreter) {
    return getWrapper("container_wrapper", interpreter);
  }

  private WidgetWrapper getWrapper(String param, JinjavaInterpreter interpreter) {
    // A missing wrapper param gives a null map, which WidgetWrapper.fromMap turns into EMPTY,
    // rendering html unchanged.
    Map<String, Object> widgetWrapperMap = getMap(param);
    return WidgetWrapper.fromMap(widgetWrapperMap, interpreter);
  }

  private void recordMatch(WidgetContext widgetContext, Long originalDefiniitionId, Long matchedCriterionId, SmartType smartType) {
    // The holder lives in the widget data under "targetedMatchedDefinitions"; it is created on
    // first use and reused by later calls with the same widget context.
    DefinitionMeta definitionMeta = (DefinitionMeta) widgetContext.getWidgetData().get("targetedMatchedDefinitions");
    if (definitionMeta == null) {
      definitionMeta = new DefinitionMeta();
      widgetContext.getWidgetData().put("targetedMatchedDefinitions", definitionMeta);
    }
    // A null smart type is recorded as id 0.
    Integer smartTypeId = 0;
    if (smartType != null) {
      smartTypeId = smartType.getId();
    }
    // A match is recorded only when both ids are known.
    if (originalDefiniitionId != null && matchedCriterionId != null) {
      definitionMeta.addWidgetDefinition(new WidgetDefinitionMatch(originalDefiniitionId, matchedCriterionId, smartTypeId));
    } else {
      LOG.debug("Received null definitionId or criterionId when trying to render smart content. DefinitionId: {}, CriterionId: {}", originalDefiniitionId, matchedCriterionId);
    }
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof WidgetDefinition)) {
      return false;
    }

    WidgetDefinition otherD = ((WidgetDefinition)other);

    // parentName and rawParams are not compared, and smartObjects is compared as cached, so it is
    // null on a definition whose smart objects were never read.
    return Objects.equals(lineNumber, otherD.lineNumber)
      && Objects.equals(name, otherD.name)
      && Objects.equals(params, otherD.params)
      && Objects.equals(smartObjects, otherD.smartObjects)
      && Objects.equals(type, otherD.type);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, keeping the two consistent.
    return Objects.hash(lineNumber, name, params, smartObjects, type);
  }
  public ModuleDefinition toSnapshot() {
      // Fills the smart object cache as a side effect.
      return new ModuleDefinition(getParams(), getName(), getType(), getSmartObjects());
  }

  public Widget2 toTemplateDefinition() {
    // Either a truthy "global" param or a type starting with "global_" marks it global, e.g. type
    // "global_module".
    boolean global = getBoolean("global", false) ||
        StringUtils.startsWith(getType(), "global_");

    return toTemplateDefinition(global);
  }

  public Widget2 toTemplateDefinition(boolean global) {
      // An "orig_type" param takes precedence over the tag type, and the label falls back to the
      // widget name.
      String origType = getString("orig_type", getType()) ;
      return new Widget2(
              origType,
              getName(),
              getParentName(),
              getString("label", getName()),
              getLineNumber(),
              getParams(),
              global,
              isExportToTemplateContext());
  }

  @Override
  public String toString() {
    return com.google.common.base.Objects.toStringHelper(this)
        .add("name", name)
        .add("type", type)
        .add("params", params)
        .add("lineNumber", lineNumber)
        .toString();
  }
}
