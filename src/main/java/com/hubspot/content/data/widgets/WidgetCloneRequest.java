/*
 * Carries the label for a widget copy, as an interface with a nested mutable Builder that
 * implements it and returns itself from its setter so calls can be chained.
 */
package com.hubspot.content.data.widgets;

import com.hubspot.content.BuilderSource;
import com.hubspot.content.ImmutableBuilderBase;

public interface WidgetCloneRequest extends BuilderSource<WidgetCloneRequest.Builder> {
  String getNewLabel();

  class Builder extends ImmutableBuilderBase<WidgetCloneRequest, Builder> implements WidgetCloneRequest {
    private String newLabel;

    @Override
    public String getNewLabel() {
      return newLabel;
    }

    public Builder setNewLabel(String newLabel) {
      this.newLabel = newLabel;
      return this;
    }
  }
}
