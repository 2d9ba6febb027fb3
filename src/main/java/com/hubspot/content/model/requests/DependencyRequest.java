/*
 * Carries a portal id and a source string, filled in through the nested Builder, which also
 * implements the interface itself.
 */
package com.hubspot.content.model.requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hubspot.content.ImmutableBuilderBase;
import com.hubspot.content.BuilderSource;

/**
 * Jackson skips unknown JSON properties instead of failing when it reads this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface DependencyRequest extends BuilderSource<DependencyRequest.Builder> {

  int getPortalId();

  String getSource();

  class Builder extends ImmutableBuilderBase<DependencyRequest, Builder> implements DependencyRequest {
    /**
     * These fields are package-private, so code in the same package can set them without the
     * setters.
     */
    int portalId;
    String source;

    @Override
    public int getPortalId() {
      return portalId;
    }

    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public String getSource() {
      return source;
    }

    public Builder setSource(String source) {
      this.source = source;
      return this;
    }
  }
}
