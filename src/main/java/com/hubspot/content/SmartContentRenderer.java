/*
 * Builds a template if/elseif/else string for a smart content module from its list of data
 * elements. render picks the criteria kind from the smart type and loads the targeted definition's
 * criteria into an id-keyed map through the injected API. For each element it takes values either
 * from a referenced criterion's parsed options or from a list stored in the element, and each
 * value emits one branch followed by that element's content. The default content becomes the else
 * branch. A missing or failed fetch is logged and added to the interpreter as a fatal template
 * error rather than thrown, and leaves an empty map.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.SmartType;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to render to an if-else blocks for a SmartContent module.
 *
 *    if(criteria-1-attr=criteria-1-attr-value) -> dynamic data 1
 *    elseif(criteria-2-attr=criteria-2-attr-value) -> dynamic data 2
 *    elseif(criteria-N-attr=criteria-N-attr-value) -> dynamic data N
 *    else -> default data
 */
public class SmartContentRenderer {
  private static final Logger LOG = LoggerFactory.getLogger(SmartContentRenderer.class);

  protected final TargetedContentApi definitionService;

  @Inject
  public SmartContentRenderer(TargetedContentApi definitionApi) {
    this.definitionService = definitionApi;
  }

  /**
   * Render if/elseif/else(default) block for a SmartContent module.
   *
   * @param portalId portalId of the requester
   * @param criteriaId the rule associated with the content
   * @param smartType smart type associated with the content
   * @param moduleDataList list of dynamic data associated with the smart content module
   * @param getDataFromModuleDataElementFn function to transform module data element to string value
   * @param defaultContent the default content
   * @return if-else block string
   */
  public String render(int portalId,
                        Optional<Long> criteriaId,
                        SmartType smartType,
                        List<Map<String, Object>> moduleDataList,
                        Function<Map<String, Object>, String> getDataFromModuleDataElementFn,
                        String defaultContent,
                        JinjavaInterpreter interpreter) {
    // Resolved once for the whole module, so every element is read with the same attribute key,
    // format and options class.
    CriteriaAttributeType criteriaAttributeType = CriteriaAttributeType.fromSmartType(smartType);
    // Empty when no criteria id is given or the fetch fails; elements that reference a
    // criterion_id then produce no branches.
    Map<Long, TargetedCriterion> criteriaIdMap = getCriteriaMap(portalId, criteriaId, interpreter);
    final StringBuilder stringBuilder = new StringBuilder();

    // Yields "if" on the first call and "elseif" on every later one; one iterator is shared across
    // all elements, so only the first emitted branch opens the block even when earlier elements
    // were skipped.
    Iterator<String> criteriaFormattingStringIterator =
      com.google.common.collect.Iterators.concat(com.google.common.collect.Iterators.forArray("if"),
      com.google.common.collect.Iterators.cycle("elseif"));

    for (Map<String, Object> moduleDataElement : moduleDataList) {
      List<Object> values = getCriteriaValues(moduleDataElement, criteriaIdMap, criteriaAttributeType);
      // An element with no values adds nothing and does not use up the "if" keyword.
      if (values.isEmpty()) {
        continue;
      }
      final String content = getDataFromModuleDataElementFn.apply(moduleDataElement);

      // One branch per value, each repeating the same content: for LIFECYCLE with values [a, b]
      // and content X this appends {{ if contact.lifecyclestage='a' }}X{{ elseif
      // contact.lifecyclestage='b' }}X.
      for(Object o : values) {
        stringBuilder.append(
          String.format(criteriaAttributeType.getFormat(), criteriaFormattingStringIterator.next(), o));
        stringBuilder.append(content);
      }
    }

    // The else/end wrapper is added only when at least one branch was written, so a module with no
    // values anywhere renders just the default content.
    if (stringBuilder.length() > 0) {
      stringBuilder.append("{{ else }}").append(defaultContent).append("{{ end }}");
    } else {
      stringBuilder.append(defaultContent);
    }

    return stringBuilder.toString();
  }

  /**
   * Returns empty when the API has no definition, which lets the caller report a missing rule
   * apart from a failure; an IOException from the API propagates to getCriteriaMap.
   */
  private Optional<Map<Long, TargetedCriterion>> fetchCriteriaMap(int portalId, long criteriaId) throws IOException {
    Optional<TargetedDefinition2> def = definitionService.getDefinition(portalId, criteriaId);

    if (def.isPresent()) {
      // A present definition with a null criteria list is thrown as an error and reaches
      // getCriteriaMap's catch, becoming an EXCEPTION template error.
      if (def.get().getCriteria() == null) {
        throw new RuntimeException(
          String.format("Criteria definition list is null: Portal %s Definition %s", portalId, criteriaId));
      }
      // Collectors.toMap throws IllegalStateException when two criteria share an id, which also
      // ends in getCriteriaMap's catch.
      return Optional.of(def.get().getCriteria()
        .stream()
        .collect(Collectors.toMap(TargetedCriterion::getId, Function.identity())));
    } else {
      return Optional.empty();
    }
  }

  private Map<Long, TargetedCriterion> getCriteriaMap(int portalId,
                                                      Optional<Long> criteriaId,
                                                      JinjavaInterpreter interpreter) {
    if(!criteriaId.isPresent()) {
      return Collections.emptyMap();
    }
    try {
      Optional<Map<Long, TargetedCriterion>> mapOptional = fetchCriteriaMap(portalId, criteriaId.get());
      // A missing definition is recorded as a MISSING fatal error, but rendering continues with an
      // empty map.
      if (!mapOptional.isPresent()) {
        LOG.warn("Criteria definition is missing: Portal {} Definition {}", portalId, criteriaId.get());
        addTemplateError(criteriaId.get(),
          TemplateError.ErrorReason.MISSING,
          ErrorCode.TARGETED_CONTENT_RULE_MISSING,
          "Targeted content rule missing - id %s",
          interpreter);
      }
      return mapOptional.orElseGet(Collections::emptyMap);
    } catch (Exception e) {
      LOG.error("Error fetching criteria definition: Portal {} Definition {}", portalId, criteriaId.get(), e);
      addTemplateError(criteriaId.get(),
        TemplateError.ErrorReason.EXCEPTION,
        ErrorCode.TARGETED_CONTENT_RULE_ERROR,
        "Targeted content rule error - id %s",
        interpreter);
    }
    return Collections.emptyMap();
  }

  private List<Object> getCriteriaValues(Map<String, Object> moduleDataElement,
                                         Map<Long, TargetedCriterion> criteriaIdMap,
                                         CriteriaAttributeType criteriaAttributeType) {
    // A truthy criterion_id takes precedence: the inline attribute list is not consulted even when
    // the id is absent from the map.
    if (Truthiness.truthy(moduleDataElement.get("criterion_id"))) {
      // The id may be any Number and is widened to long to match the map's keys.
      TargetedCriterion criterion = criteriaIdMap.get(((Number) moduleDataElement.get("criterion_id")).longValue());
      if (criterion != null) {
        return parseCriterionOptions(criterion, criteriaAttributeType.getCriterionClass());
      }
    } else {
      // Without a criterion id, the element's own value under lifecycle_stages or list_ids is
      // used, but only when it is a List; any other type yields no branches.
      Object value = moduleDataElement.get(criteriaAttributeType.getAttribute());
      if (value != null && List.class.isAssignableFrom(value.getClass())) {
        return (List<Object>) value;
      }
    }
    return Collections.emptyList();
  }

  private List<Object> parseCriterionOptions(TargetedCriterion criterion, Class<HasOptions> criterionClass) {
    HasOptions hasOptions = null;
    try {
      // Reads the criterion's extra JSON into the kind's options class; the options are copied
      // into a new list for the caller.
      hasOptions = Json.mapper.treeToValue(criterion.getExtraData(), criterionClass);
    } catch (IOException e) {
      LOG.error("Error parsing criterion parameters", e);
    }
    if (hasOptions != null && hasOptions.getOptions() != null) {
      return new ArrayList<>(hasOptions.getOptions());
    }
    return Collections.emptyList();
  }

  /**
   * Records a fatal, tag-level error with the formatted message, the interpreter's current line
   * and the definition id under key "id".
   */
  private void addTemplateError(long definitionId,
                                TemplateError.ErrorReason reason,
                                ErrorCode errorCode,
                                String msgFormat,
                                JinjavaInterpreter interpreter) {
    TemplateError error = new TemplateError(
      TemplateError.ErrorType.FATAL,
      reason,
      TemplateError.ErrorItem.TAG,
      String.format(msgFormat, definitionId),
      null,
      interpreter.getLineNumber(),
      null,
      errorCode,
      ImmutableMap.of("id", String.valueOf(definitionId)));
    interpreter.addError(error);
  }
}
