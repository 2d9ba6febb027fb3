/*
 * Flattens pipelines into lookups keyed by stage name, and converts stages and pipelines to and
 * from ContactProtos.EnumOption. Stage names act as keys across all the given pipelines, so the
 * map-building helpers need them to be unique over the whole collection.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PipelineUtils {

  /**
   * Collectors.toMap throws IllegalStateException if two stages share a name, even when they are
   * in different pipelines.
   */
  public static Map<String, Double> stageProbabilities(Collection<Pipeline> pipelines) {
    return pipelines.stream()
        .map(Pipeline::getStages)
        .flatMap(Collection::stream)
        .collect(Collectors.toMap(PipelineStage::getName, PipelineStage::getProbability));
  }

  /**
   * Returns a set, so a won stage name that appears in several pipelines is listed once.
   */
  public static Set<String> wonStageNames(Collection<Pipeline> pipelines) {
    return pipelines.stream()
        .map(Pipeline::getStages)
        .flatMap(Collection::stream)
        .filter(PipelineStage::isWon)
        .map(PipelineStage::getName)
        .collect(Collectors.toSet());
  }

  public static Map<String, PipelineStage> stagesByName(Collection<Pipeline> pipelines) {
    return pipelines.stream()
        .map(Pipeline::getStages)
        .flatMap(Collection::stream)
        .collect(Collectors.toMap(PipelineStage::getName, Function.identity()));
  }

  public static Map<String, PipelineStage> stagesOf(Pipeline pipeline) {
    return stagesByName(Collections.singletonList(pipeline));
  }

  /**
   * The stage name travels as the option's value. The active flag is not carried, so
   * fromStageProto always gives an active stage.
   */
  public static ContactProtos.EnumOption toStageProto(PipelineStage body) {
    return ContactProtos.EnumOption.newBuilder()
        .setLabel(body.getLabel())
        .setValue(body.getName())
        .setProbability(body.getProbability())
        .setDisplayOrder(body.getDisplayOrder())
        .build();
  }

  /**
   * Goes through setProbability, so a proto probability outside [0.0, 1.0] fails the range check.
   */
  public static PipelineStage fromStageProto(ContactProtos.EnumOption protoStage) {
    return PipelineStage.newBuilder()
        .setLabel(protoStage.getLabel())
        .setName(protoStage.getValue())
        .setProbability(protoStage.getProbability())
        .setDisplayOrder(protoStage.getDisplayOrder())
        .buildCopy();
  }

  /**
   * Output order follows the pipelines' iteration order, then each pipeline's stage list order.
   */
  public static List<ContactProtos.EnumOption> toStageProtos(Collection<Pipeline> pipelines) {
    return pipelines.stream()
        .flatMap(pipeline -> pipeline.getStages().stream())
        .map(PipelineUtils::toStageProto)
        .collect(Collectors.toList());
  }

  /**
   * Pipeline options carry only the label, name and display order; stages and the active flag are
   * left out.
   */
  public static List<ContactProtos.EnumOption> toPipelineProtos(Collection<Pipeline> pipelines) {
    return pipelines.stream()
        .map(pipeline -> ContactProtos.EnumOption.newBuilder()
            .setLabel(pipeline.getLabel())
            .setValue(pipeline.getName())
            .setDisplayOrder(pipeline.getDisplayOrder())
            .build())
        .collect(Collectors.toList());
  }


}
