/*
 * Describes a sales pipeline as a name, a label, an active flag, a display order and an ordered
 * list of stages. PipelineBuilder implements the interface and also offers fluent setters, so a
 * builder can be read as a Pipeline while it is still being set up. newBuilder starts one with an
 * empty name and label, no stages, active true and display order zero. DEFAULT_PIPELINE is built
 * from such a builder with seven stages.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface Pipeline extends BuilderSource<Pipeline.PipelineBuilder> {

  /**
   * Name given to DEFAULT_PIPELINE.
   */
  String DEFAULT_NAME = "default";

  String getName();

  List<PipelineStage> getStages();

  String getLabel();

  boolean isActive();

  int getDisplayOrder();

  public static PipelineBuilder newBuilder() {
    return new PipelineBuilder();
  }

  public class PipelineBuilder extends EqualityBuilderBase<Pipeline, PipelineBuilder> implements Pipeline {

    private String name = "";

    /**
     * setStages stores the caller's list itself, so later addStage, addStages and clearStages
     * calls change that list, which must be mutable.
     */
    private List<PipelineStage> stages = new ArrayList<>();

    private String label = "";

    private boolean active = true;

    private int displayOrder = 0;

    @Override
    public String getName() {
      return this.name;
    }

    public PipelineBuilder setStages(List<PipelineStage> stages) {
      this.stages = stages;
      return this;
    }

    @Override
    public List<PipelineStage> getStages() {
      return this.stages;
    }

    @Override
    public String getLabel() {
      return this.label;
    }

    @Override
    public boolean isActive() {
      return this.active;
    }

    @Override
    public int getDisplayOrder() {
      return this.displayOrder;
    }

    public PipelineBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public PipelineBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public PipelineBuilder setActive(boolean active) {
      this.active = active;
      return this;
    }

    public PipelineBuilder setDisplayOrder(int displayOrder) {
      this.displayOrder = displayOrder;
      return this;
    }

    public PipelineBuilder addStage(PipelineStage stage) {
      this.stages.add(stage);
      return this;
    }

    public PipelineBuilder addStages(Collection<PipelineStage> stages) {
      // Stages are appended after the existing ones, in the collection's iteration order.
      this.stages.addAll(stages);
      return this;
    }

    public PipelineBuilder clearStages() {
      this.stages.clear();
      return this;
    }
  }

  /**
   * Stage probabilities rise from 0.2 to 1.0 across display orders 0 to 5, and Closed Lost comes
   * last at 0.0. Only Closed Won has a probability of exactly 1.0.
   */
  public static final Pipeline DEFAULT_PIPELINE = newBuilder()
      .setLabel("Sales Pipeline")
      .setName(DEFAULT_NAME)
      .addStage(PipelineStage.newBuilder().setLabel("Appointment Scheduled").setName("appointmentscheduled").setProbability(0.2).setDisplayOrder(0).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Qualified To Buy").setName("qualifiedtobuy").setProbability(0.4).setDisplayOrder(1).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Presentation Scheduled").setName("presentationscheduled").setProbability(0.6).setDisplayOrder(2).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Decision Maker Bought-In").setName("decisionmakerboughtin").setProbability(0.8).setDisplayOrder(3).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Contract Sent").setName("contractsent").setProbability(0.9).setDisplayOrder(4).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Closed Won").setName("closedwon").setProbability(1.0).setDisplayOrder(5).buildCopy())
      .addStage(PipelineStage.newBuilder().setLabel("Closed Lost").setName("closedlost").setProbability(0.0).setDisplayOrder(6).buildCopy())
      .buildCopy();
}
