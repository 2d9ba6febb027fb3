/*
 * Carries the new name for a cloned custom widget; the nested Builder implements the interface
 * itself, so the name set on it is read back through getNewName.
 */
package com.hubspot.content.data.customwidgets;

import com.hubspot.content.ImmutableBuilderBase;
import com.hubspot.content.BuilderSource;

public interface CustomWidgetCloneRequest extends BuilderSource<CustomWidgetCloneRequest.Builder> {
  String getNewName();

  class Builder extends ImmutableBuilderBase<CustomWidgetCloneRequest, Builder> implements CustomWidgetCloneRequest {
    private String newName;

    @Override
    public String getNewName() {
      return newName;
    }

    public Builder setNewName(String newName) {
      this.newName = newName;
      return this;
    }
  }
}
