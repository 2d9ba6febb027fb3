/*
 * Describes a template query for one portal, with an optional category, template type and three
 * optional boolean switches. The nested Builder holds the values and implements the interface.
 * build, buildCopy and buildRequest all run validate before handing off to the base class's
 * buildCopy. As a result, no instance is produced without a positive portal id and known category
 * and type ids.
 */
package com.hubspot.content.model.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.content.EqualityBuilderBase;
import com.hubspot.content.BuilderSource;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.TemplateType;

import java.util.Optional;

/**
 * Jackson leaves out null or empty values when it writes this type.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public interface TemplatesRequest extends BuilderSource<TemplatesRequest.Builder> {

  int getPortalId();

  Optional<Integer> getCategoryId();

  Optional<Integer> getTemplateTypeId();

  Optional<Boolean> getAllowDeleted();

  Optional<Boolean> getIncludeUserMeta();

  Optional<Boolean> getIncludeDefaultTemplates();

  static Builder builder() {
    return new Builder();
  }

  class Builder extends EqualityBuilderBase<TemplatesRequest, Builder> implements TemplatesRequest {
    private int portalId;
    private Optional<Integer> categoryId = Optional.empty();
    private Optional<Integer> templateTypeId = Optional.empty();
    private Optional<Boolean> allowDeleted = Optional.empty();
    private Optional<Boolean> includeUserMeta = Optional.empty();
    /**
     * Unlike the other options, this one starts as Optional.of(true), so it is present unless a
     * caller replaces it.
     */
    private Optional<Boolean> includeDefaultTemplates = Optional.of(true);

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
     * Setters store the Optional as given; passing null instead of Optional.empty() makes validate
     * throw NullPointerException for categoryId and templateTypeId.
     */
    public Builder setCategoryId(final Optional<Integer> categoryId) {
      this.categoryId = categoryId;
      return this;
    }

    @Override
    public Optional<Integer> getTemplateTypeId() {
      return templateTypeId;
    }

    public Builder setTemplateTypeId(final Optional<Integer> templateTypeId) {
      this.templateTypeId = templateTypeId;
      return this;
    }

    @Override
    public Optional<Boolean> getAllowDeleted() {
      return allowDeleted;
    }

    public Builder setAllowDeleted(Optional<Boolean> allowDeleted) {
      this.allowDeleted = allowDeleted;
      return this;
    }

    @Override
    public Optional<Boolean> getIncludeUserMeta() {
      return includeUserMeta;
    }

    public Builder setIncludeUserMeta(final Optional<Boolean> includeUserMeta) {
      this.includeUserMeta = includeUserMeta;
      return this;
    }

    @Override
    public Optional<Boolean> getIncludeDefaultTemplates() {
      return includeDefaultTemplates;
    }

    public Builder setIncludeDefaultTemplates(final Optional<Boolean> includeDefaultTemplates) {
      this.includeDefaultTemplates = includeDefaultTemplates;
      return this;
    }

    public TemplatesRequest buildRequest() {
      validate();
      // Calls the base buildCopy directly; calling this class's buildCopy here would loop back
      // into buildRequest without end.
      return super.buildCopy();
    }

    public void validate() {
      // portalId defaults to 0, so a builder whose setPortalId was never called fails this check.
      Preconditions2.checkArgument(portalId > 0, "Requires valid 'portalId'");
      if (categoryId.isPresent()) {
        // An absent id skips its check; a present id must be among the ids that Category or
        // TemplateType returns, so an unknown category id fails here.
        Preconditions2.checkArgument(Category.getCategoryIds().contains(categoryId.get()), "Invalid 'categoryId' - %s", categoryId.get());
      }
      if (templateTypeId.isPresent()) {
        Preconditions2.checkArgument(TemplateType.getTemplateTypeIds().contains(templateTypeId.get()), "Invalid 'templateTypeId' provided - %s", templateTypeId.get());
      }
    }

    @Override
    public TemplatesRequest buildCopy() {
      return buildRequest();
    }

    @Override
    public TemplatesRequest build() {
      return buildRequest();
    }
  }
}
