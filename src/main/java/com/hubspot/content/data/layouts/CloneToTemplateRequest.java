/*
 * Describes a request to clone into a new template path; the nested Builder both collects the
 * value and, because it implements the interface, serves as the request itself.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.AbstractBuilder;
import com.hubspot.content.BuilderSource;

public interface CloneToTemplateRequest extends BuilderSource<CloneToTemplateRequest.Builder> {
  String getNewTemplatePath();

  class Builder
    extends AbstractBuilder<CloneToTemplateRequest, Builder>
    implements CloneToTemplateRequest {

    private String newTemplatePath;

    @Override
    public String getNewTemplatePath() {
      return newTemplatePath;
    }

    /**
     * Returns the builder so that setter calls can be chained.
     */
    public Builder setNewTemplatePath(String newTemplatePath) {
      this.newTemplatePath = newTemplatePath;
      return this;
    }
  }
}
