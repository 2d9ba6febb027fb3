/*
 * Describes one pipeline stage: a name, a label, a win probability, an active flag and a display
 * order. PipelineStageBuilder is itself a PipelineStage with fluent setters. Probabilities are
 * range-checked when set, and the builder's isWon is true only when the probability is exactly
 * 1.0.
 */
package com.hubspot.content;

import com.google.common.collect.Range;

public interface PipelineStage extends BuilderSource<PipelineStage.PipelineStageBuilder> {

  String getName();

  String getLabel();

  /**
   * the chance a deal reaching this stage eventually converts 
   * @return a double between 0 and 1 inclusive
   */
  double getProbability();

  boolean isActive();

  int getDisplayOrder();

  boolean isWon();

  public static PipelineStageBuilder newBuilder() {
    return new PipelineStageBuilder();
  }

  public class PipelineStageBuilder extends EqualityBuilderBase<PipelineStage, PipelineStageBuilder> implements PipelineStage {

    private String name = "";

    private String label = "";

    /**
     * The default of 0.0 is in range and does not count as won.
     */
    private double probability = 0.0;

    private boolean active = true;

    private int displayOrder = 0;

    /**
     * The range is closed at both ends, so 0.0 and 1.0 are accepted while 1.01 or -0.1 fail the
     * check in setProbability.
     */
    private static final Range<Double> probabilityRange = Range.closed(0.0, 1.0);

    @Override
    public String getName() {
      return this.name;
    }

    @Override
    public String getLabel() {
      return this.label;
    }

    @Override
    public double getProbability() {
      return this.probability;
    }

    @Override
    public boolean isActive() {
      return this.active;
    }

    @Override
    public int getDisplayOrder() {
      return this.displayOrder;
    }

    @Override
    public boolean isWon() {
      // The comparison is exact: 0.9999 is not won, while 1.0 is.
      return Double.compare(this.probability, 1.0) == 0;
    }

    public PipelineStageBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public PipelineStageBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public PipelineStageBuilder setProbability(double probability) {
      // The check runs before the assignment, so a rejected value leaves the previous probability
      // in place.
      Preconditions2.checkArgument(probabilityRange.contains(probability), String.format("Stage probability (%s) must be in range [0.0, 1.0]", probability));
      this.probability = probability;
      return this;
    }

    public PipelineStageBuilder setActive(boolean active) {
      this.active = active;
      return this;
    }

    public PipelineStageBuilder setDisplayOrder(int displayOrder) {
      this.displayOrder = displayOrder;
      return this;
    }
  }
}
