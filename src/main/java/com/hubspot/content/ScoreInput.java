/*
 * Names the model run to score and the set of ids to score with it. Jackson omits null fields when
 * writing and skips unknown properties when reading, so extra input fields do not cause errors.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ScoreInput extends BuilderSource<ScoreInput.ScoreInputBuilder> {

  Set<Integer> getIds();

  ModelWrapper getModelRun();

  class ScoreInputBuilder extends
      EqualityBuilderBase<ScoreInput, ScoreInputBuilder>
      implements ScoreInput, Serializable {

    private ModelWrapper modelRun;
    /**
     * A Set, so a repeated id is held once; it stays null until setIds is called.
     */
    private Set<Integer> ids;

    @Override
    public Set<Integer> getIds() {
      return ids;
    }

    /**
     * Stores the caller's set as given, without copying it.
     */
    public ScoreInputBuilder setIds(Set<Integer> ids) {
      this.ids = ids;
      return this;
    }

    @Override
    public ModelWrapper getModelRun() {
      return modelRun;
    }

    public ScoreInputBuilder setModelRun(ModelWrapper modelRun) {
      this.modelRun = modelRun;
      return this;
    }
  }
}
