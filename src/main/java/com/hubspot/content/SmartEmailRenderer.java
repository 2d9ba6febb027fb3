/*
 * Expands a smart email field into a template if/elseif/else string that picks one of its string
 * values by criteria. renderSmartEmailField fetches the field's targeted definition, derives a
 * single criteria kind from the types of all its criteria, and passes an id-keyed criteria map to
 * renderCriteria. That method emits one branch per option value of each smart object's criterion
 * and puts the field's default value in the else branch. A missing definition or an IOException
 * while fetching is logged, recorded as a fatal template error and answered with the default
 * value, while an invalid mix of criterion types throws.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.model.SmartType;
import com.hubspot.content.model.targeted.SmartEmailField;
import com.hubspot.content.model.targeted.StringValuedSmartObject;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartEmailRenderer {
  private static final Logger LOG = LoggerFactory.getLogger(SmartEmailRenderer.class);

  private final TargetedContentApi definitionService;

  @Inject
  public SmartEmailRenderer(TargetedContentApi definitionApi) {
    this.definitionService = definitionApi;
  }

  public String renderSmartEmailField(
    int portalId,
    Long contactId,
    SmartEmailField emailField,
    JinjavaInterpreter interpreter) {
    Optional<TargetedDefinition2> definition = fetchDefinition(portalId, emailField.getDefinitionId(), interpreter);
    // With no definition or an empty criteria list there is nothing to branch on, so the default
    // value is returned as is.
    if (!definition.isPresent() || definition.get().getCriteria().isEmpty()) {
      return emailField.getDefaultValue();
    } else {
      // Collectors.toMap throws IllegalStateException on duplicate criterion ids, and nothing here
      // catches it.
      Map<Long, TargetedCriterion> criteriaIdMap = definition.get().getCriteria().stream().collect(Collectors.toMap(
        TargetedCriterion::getId, Function.identity()));
      // IllegalArgumentException from resolveSmartType is not caught and propagates to the caller.
      CriteriaAttributeType criteriaAttributeType = resolveSmartType(definition.get());
      return renderCriteria(portalId,
        contactId,
        emailField.getDefinitionId(),
        criteriaAttributeType,
        emailField.getDefaultValue(),
        emailField.getSmartObjects(),
        criteriaIdMap);
    }
  }

  /**
   * content is the default value for the else branch; portalId and contactId appear only in the
   * log line for a missing criterion.
   */
  private String renderCriteria(int portalId,
                                Long contactId,
                                long definitionId,
                                CriteriaAttributeType criteriaAttributeType,
                                String content,
                                List<StringValuedSmartObject> smartObjects,
                                Map<Long, TargetedCriterion> criteriaIdMap) {

    final StringBuilder stringBuilder = new StringBuilder();

    // The first next() returns "if" and every later one "elseif"; one iterator spans all smart
    // objects, so the block has a single opening branch.
    Iterator<String> criteriaFormattingStringIterator = com.google.common.collect.Iterators.concat(com.google.common.collect.Iterators.forArray("if"),
      com.google.common.collect.Iterators.cycle("elseif"));

    for (StringValuedSmartObject smartObject : smartObjects) {
      TargetedCriterion targetedCriterion = criteriaIdMap.get(smartObject.getCriterionId());
      // A smart object whose criterion is absent from the definition is logged and skipped, and
      // later objects still render.
      if (targetedCriterion == null) {
        LOG.error("{}-{} - Definition {} missing criterion with id {}",
          portalId,
          contactId,
          definitionId,
          smartObject.getCriterionId());
        continue;
      }
      List<Object> values = parseCriterionOptions(targetedCriterion, criteriaAttributeType.getCriterionClass());
      // Each option value becomes its own branch showing the smart object's value: for
      // LIST_MEMBERSHIP with options [7, 9] and value V this writes {{ if list.7 }}V{{ elseif
      // list.9 }}V.
      for(Object o : values) {
        stringBuilder.append(
          String.format(criteriaAttributeType.getFormat(), criteriaFormattingStringIterator.next(), o));
        stringBuilder.append(smartObject.getValue());
      }
    }

    // If no branch was written, the default value is returned without an else/end wrapper.
    if (stringBuilder.length() > 0) {
      stringBuilder.append("{{ else }}").append(content).append("{{ end }}");
    } else {
      stringBuilder.append(content);
    }

    return stringBuilder.toString();
  }

  /**
   * Turns both a missing definition and an IOException into an empty result after logging and
   * adding a fatal template error; other exceptions are not caught here.
   */
  private Optional<TargetedDefinition2> fetchDefinition(int portalId,
                                           long definitionId,
                                           JinjavaInterpreter interpreter) {
    try {
      Optional<TargetedDefinition2> def = definitionService.getDefinition(portalId, definitionId);
      if (def.isPresent()) {
        return def;
      } else {
        LOG.warn("Criteria definition is missing: Portal {} Definition {}", portalId, definitionId);
        addTemplateError(definitionId,
          TemplateError.ErrorReason.MISSING,
          ErrorCode.TARGETED_CONTENT_RULE_MISSING,
          "Targeted content rule missing - id %s",
          interpreter);
        return Optional.empty();
      }
    } catch (IOException e) {
      LOG.error("Error fetching criteria definition: Portal {} Definition {}", portalId, definitionId, e);
      addTemplateError(definitionId,
        TemplateError.ErrorReason.EXCEPTION,
        ErrorCode.TARGETED_CONTENT_RULE_ERROR,
        "Targeted content rule error - id %s",
        interpreter);
      return Optional.empty();
    }
  }

  private CriteriaAttributeType resolveSmartType(TargetedDefinition2 definition) {
    // Each criterion's type string goes through SmartType.valueOf, which throws
    // IllegalArgumentException for a name that is not a constant.
    Set<SmartType> set = definition.getCriteria().stream()
      .map(criterion -> SmartType.valueOf(criterion.getType()))
      .collect(Collectors.toSet());
    // The distinct types must number exactly one. The first check rejects mixes, so LIFE_CYCLE
    // with CONTACT_LIFECYCLE fails even though both map to LIFECYCLE, and the second rejects an
    // empty set.
    Preconditions.checkArgument(set.size() < 2, "Found more than one SmartType '%s'", Joiner.on(", ").join(set));
    Preconditions.checkArgument(set.size() == 1, "Could not determine SmartType '%s'", Joiner.on(", ").join(set));
    return CriteriaAttributeType.fromSmartType(set.iterator().next());
  }

  /**
   * Skips parsing when extra data is null and returns an empty list, so that criterion adds no
   * branches.
   */
  private List<Object> parseCriterionOptions(TargetedCriterion criterion, Class<HasOptions> criterionClass) {
    HasOptions hasOptions = null;
    try {
      if (criterion.getExtraData() != null) {
        hasOptions = Json.mapper.treeToValue(criterion.getExtraData(), criterionClass);
      }
      if (hasOptions != null && hasOptions.getOptions() != null) {
        return new ArrayList<>(hasOptions.getOptions());
      }
    } catch (IOException e) {
      // A parse error is logged and yields an empty list rather than failing the whole field.
      LOG.error("Error parsing criterion parameters", e);
    }
    return Collections.emptyList();
  }

  /**
   * Adds a fatal, tag-level error with the definition id in the message and under key "id", at the
   * interpreter's current line.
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
