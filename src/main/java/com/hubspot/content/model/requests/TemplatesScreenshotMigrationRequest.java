/*
 * Carries a portal id plus an optional category id, template type id and Duration delay. The
 * nested Builder wraps each plain argument in an Optional. Every build path runs the private
 * validate before the base class's buildCopy, so the portal id must be positive and any category
 * or type id must be a known one.
 */
package com.hubspot.content.model.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.content.ImmutableBuilderBase;
import com.hubspot.content.BuilderSource;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.TemplateType;

import java.time.Duration;
import java.util.Optional;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public interface TemplatesScreenshotMigrationRequest extends BuilderSource<TemplatesScreenshotMigrationRequest.Builder> {
  int getPortalId();

  Optional<Integer> getCategoryId();

  Optional<Integer> getTemplateTypeId();

  Optional<Duration> getDelay();

  static Builder builder() {
    return new Builder();
  }

  class Builder extends ImmutableBuilderBase<TemplatesScreenshotMigrationRequest, Builder> implements TemplatesScreenshotMigrationRequest {
    private int portalId;
    private Optional<Integer> categoryId = Optional.empty();
    private Optional<Integer> templateTypeId = Optional.empty();
    /**
     * Stays empty unless setDelay is called; its length is never checked, so zero or negative
     * durations pass validate.
     */
    private Optional<Duration> delay = Optional.empty();

    @Override
    public int getPortalId() {
      return portalId;
    }

    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public Optional<Integer> getCategoryId() {
      return categoryId;
    }

    /**
     * Takes a plain int, so once an id is set the builder cannot clear it back to empty.
     */
    public Builder setCategoryId(int categoryId) {
      this.categoryId = Optional.of(categoryId);
      return this;
    }

    @Override
    public Optional<Integer> getTemplateTypeId() {
      return templateTypeId;
    }

    public Builder setTemplateTypeId(int templateTypeId) {
      this.templateTypeId = Optional.of(templateTypeId);
      return this;
    }

    @Override
    public Optional<Duration> getDelay() {
      return delay;
    }

    public Builder setDelay(Duration delay) {
      // Optional.of throws NullPointerException for a null delay, so a caller leaves the delay
      // absent by not calling this.
      this.delay = Optional.of(delay);
      return this;
    }

    public TemplatesScreenshotMigrationRequest buildRequest() {
      validate();
      // Uses super.buildCopy because this class overrides buildCopy to route back here.
      return super.buildCopy();
    }

    private void validate() {
      Preconditions2.checkArgument(portalId > 0, "Invalid portalId provided - %s", portalId);
      if (categoryId.isPresent()) {
        Preconditions2.checkArgument(Category.getCategoryIds().contains(categoryId.get()), "Invalid categoryId provided - %s", categoryId.get());
      }
      if (templateTypeId.isPresent()) {
        Preconditions2.checkArgument(TemplateType.getTemplateTypeIds().contains(templateTypeId.get()), "Invalid templateTypeId provided - %s", templateTypeId.get());
      }
    }

    @Override
    public TemplatesScreenshotMigrationRequest buildCopy() {
      return buildRequest();
    }

    @Override
    public TemplatesScreenshotMigrationRequest build() {
      return buildRequest();
    }
  }
}
