/*
 * Carries the label and folder for a layout clone; the nested Builder gathers both values and,
 * because it implements the interface, is itself the request that is handed on.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.AbstractBuilder;
import com.hubspot.content.BuilderSource;

public interface LayoutCloneRequest extends BuilderSource<LayoutCloneRequest.Builder> {
  String getLabel();

  String getFolder();

  class Builder
    extends AbstractBuilder<LayoutCloneRequest, Builder>
    implements LayoutCloneRequest {

    private String label;
    private String folder;

    @Override
    public String getLabel() {
      return label;
    }

    /**
     * Setters return the builder so that label and folder can be set in one chain.
     */
    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }

    @Override
    public String getFolder() {
      return folder;
    }

    public Builder setFolder(String folder) {
      this.folder = folder;
      return this;
    }
  }
}
