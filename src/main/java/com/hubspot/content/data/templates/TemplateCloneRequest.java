/*
 * Describes a template clone request by label and path. Its Builder implements the same interface,
 * so a partly built request can be read through the getters, and the setters chain by returning
 * the builder.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.BuilderSource;
import com.hubspot.content.ImmutableBuilderBase;

public interface TemplateCloneRequest extends BuilderSource<TemplateCloneRequest.Builder> {

    String getLabel();

    String getPath();

    class Builder extends ImmutableBuilderBase<TemplateCloneRequest, Builder> implements TemplateCloneRequest {
        private String label;
        private String path;

        @Override
        public String getLabel() {
            return label;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public String getPath() {
            return path;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
