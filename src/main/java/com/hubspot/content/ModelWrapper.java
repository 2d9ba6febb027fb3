/*
 * Pairs a model definition with its report and decides whether the pair is complete enough to
 * present a report. The builder serves as the value itself and sets each part separately.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ModelWrapper extends Buildable<ModelWrapper.ModelWrapperBuilder> {

  ModelReport getReport();

  ScoringModel getDefinition();

  /**
   * True only when the definition is set and the report has a non-null, non-empty parameter list;
   * a report with an empty list gives false even when a definition is set.
   */
  default boolean hasReport() {
    return getDefinition() != null
      && getReport() != null
      && getReport().getModelParameters() != null
      && !getReport().getModelParameters().isEmpty();
  }

  class ModelWrapperBuilder extends AbstractBuilder<ModelWrapper, ModelWrapperBuilder> implements ModelWrapper, Serializable {
    private ScoringModel definition;
    private ModelReport report;

    @Override
    public ModelReport getReport() {
      return report;
    }

    public ModelWrapperBuilder setReport(ModelReport report) {
      this.report = report;
      return this;
    }

    @Override
    public ScoringModel getDefinition() {
      return definition;
    }

    public ModelWrapperBuilder setDefinition(ScoringModel definition) {
      this.definition = definition;
      return this;
    }
  }
}
