/*
 * Describes the optional settings of a clone request (slug, AB status, name, state, domain,
 * language and flags) as a read-only interface, with a nested chainable Builder that implements
 * the same interface and holds the values. Every property is an Optional, so a caller can tell an
 * unset value from a set one without null checks.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.content.AbstractBuilder;
import com.hubspot.content.Buildable;
import com.hubspot.content.model.ABStatus;

import java.util.Optional;

/**
 * Null-valued properties are left out when this type is written as JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ContentCloneRequest extends Buildable<ContentCloneRequest.Builder> {

  Optional<String> getSlug();
  Optional<ABStatus> getAbStatus();
  Optional<String> getName();
  Optional<String> getState();
  Optional<Boolean> getIsVariantOnly();
  Optional<String> getDomain();
  Optional<Boolean> getKeepContent();
  Optional<Boolean> getIsStagedPage();
  Optional<String> getLanguage();
  Optional<String> getMasterLanguage();

  /**
   * The builder is itself a ContentCloneRequest: each getter returns what its matching setter last
   * stored, and each setter returns this so calls can be chained.
   */
  class Builder extends AbstractBuilder<ContentCloneRequest, Builder> implements ContentCloneRequest {
    /**
     * Every field starts as Optional.empty(), so a getter whose setter was never called yields an
     * empty Optional rather than null; a setter passed null stores null, which the getter then
     * returns unchanged.
     */
    private Optional<String> name = Optional.empty();
    private Optional<String> state = Optional.empty();
    private Optional<Boolean> isVariantOnly = Optional.empty();
    private Optional<String> slug = Optional.empty();
    private Optional<ABStatus> abStatus = Optional.empty();
    private Optional<String> domain = Optional.empty();
    private Optional<Boolean> keepContent = Optional.empty();
    private Optional<Boolean> isStagedPage = Optional.empty();
    private Optional<String> language = Optional.empty();
    private Optional<String> masterLanguage = Optional.empty();

    @Override
    public Optional<String> getSlug() {
      return slug;
    }

    /**
     * Setters take an Optional, so a value is cleared by passing Optional.empty().
     */
    public Builder setSlug(Optional<String> slug) {
      this.slug = slug;
      return this;
    }

    @Override
    public Optional<ABStatus> getAbStatus() {
      return abStatus;
    }

    public Builder setAbStatus(Optional<ABStatus> abStatus) {
      this.abStatus = abStatus;
      return this;
    }

    @Override
    public Optional<String> getName() {
      return name;
    }

    public Builder setName(Optional<String> name) {
      this.name = name;
      return this;
    }

    @Override
    public Optional<String> getState() {
      return state;
    }

    public Builder setState(Optional<String> state) {
      this.state = state;
      return this;
    }

    @Override
    public Optional<Boolean> getIsVariantOnly() {
      return isVariantOnly;
    }

    /**
     * Like the other Boolean flags, this one has three states: empty, true or false.
     */
    public Builder setIsVariantOnly(Optional<Boolean> isVariantOnly) {
      this.isVariantOnly = isVariantOnly;
      return this;
    }

    @Override
    public Optional<String> getDomain() {
      return domain;
    }

    public Builder setDomain(Optional<String> domain) {
      this.domain = domain;
      return this;
    }

    @Override
    public Optional<Boolean> getKeepContent() {
      return keepContent;
    }

    public Builder setKeepContent(Optional<Boolean> keepContent) {
      this.keepContent = keepContent;
      return this;
    }

    @Override
    public Optional<Boolean> getIsStagedPage() {
      return isStagedPage;
    }

    public Builder setIsStagedPage(Optional<Boolean> isStagedPage) {
      this.isStagedPage = isStagedPage;
      return this;
    }

    @Override
    public Optional<String> getLanguage() {
      return language;
    }

    public Builder setLanguage(Optional<String> language) {
      this.language = language;
      return this;
    }

    @Override
    public Optional<String> getMasterLanguage() {
      return masterLanguage;
    }

    public Builder setMasterLanguage(Optional<String> masterLanguage) {
      this.masterLanguage = masterLanguage;
      return this;
    }
  }
}
