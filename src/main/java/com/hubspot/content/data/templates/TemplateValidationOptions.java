/*
 * Carries optional boolean flags for template validation. Every flag starts as Optional.empty(),
 * so "never set" is distinct from false and each consumer picks its own default.
 * TemplateValidationService turns buffer, force-global and beta-tolerant into query parameters on
 * the template path. It also sets buffer modes and maps headHtml to the definition's hidden flag.
 * The nested Builder implements the interface itself, so it can be passed directly wherever
 * options are expected.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.ImmutableBuilderBase;
import com.hubspot.content.BuilderSource;

import java.util.Optional;

public interface TemplateValidationOptions extends BuilderSource<TemplateValidationOptions.Builder> {

  public Optional<Boolean> getBetaTolerant();
  public Optional<Boolean> getForceGlobal();
  public Optional<Boolean> getCssPreview();
  public Optional<Boolean> getTemplatePreview();
  public Optional<Boolean> getBuffer();
  public Optional<Boolean> getHeadHtml();

  public static class Builder extends ImmutableBuilderBase<TemplateValidationOptions, Builder> implements TemplateValidationOptions {
    /**
     * Empty means unset. TemplateValidationService then applies its own defaults: buffer false,
     * template preview true, css preview false.
     */
    private Optional<Boolean> betaTolerant = Optional.empty();
    private Optional<Boolean> forceGlobal = Optional.empty();
    private Optional<Boolean> cssPreview = Optional.empty();
    private Optional<Boolean> templatePreview = Optional.empty();
    private Optional<Boolean> buffer = Optional.empty();
    private Optional<Boolean> headHtml = Optional.empty();

    public Optional<Boolean> getBetaTolerant() {
      return betaTolerant;
    }
    /**
     * Each setter wraps its argument in Optional.of and returns this for chaining. A flag that has
     * been set cannot be returned to empty through the builder.
     */
    public TemplateValidationOptions.Builder setBetaTolerant(boolean betaTolerant) {
      this.betaTolerant = Optional.of(betaTolerant);
      return this;
    }

    public Optional<Boolean> getForceGlobal() {
      return forceGlobal;
    }
    public TemplateValidationOptions.Builder setForceGlobal(boolean forceGlobal) {
      this.forceGlobal = Optional.of(forceGlobal);
      return this;
    }

    public Optional<Boolean> getCssPreview() {
      return cssPreview;
    }
    public TemplateValidationOptions.Builder setCssPreview(boolean cssPreview) {
      this.cssPreview = Optional.of(cssPreview);
      return this;
    }

    public Optional<Boolean> getTemplatePreview() {
      return templatePreview;
    }
    public TemplateValidationOptions.Builder setTemplatePreview(boolean templatePreview) {
      this.templatePreview = Optional.of(templatePreview);
      return this;
    }

    public Optional<Boolean> getBuffer() {
      return buffer;
    }
    public TemplateValidationOptions.Builder setBuffer(boolean buffer) {
      this.buffer = Optional.of(buffer);
      return this;
    }

    /**
     * TemplateValidationService copies this value into the definition's hidden flag rather than
     * into a query parameter.
     */
    public Optional<Boolean> getHeadHtml() {
      return headHtml;
    }
    public TemplateValidationOptions.Builder setHeadHtml(boolean headHtml) {
      this.headHtml = Optional.of(headHtml);
      return this;
    }
  }
}
