/*
 * Preview options held as four boolean flags. They are exposed through an interface and carried by
 * a mutable nested Builder that implements the same interface, so a builder can be passed wherever
 * options are expected. The template mixin passes a fresh Builder with every flag left false.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.BuilderSource;
import com.hubspot.content.ImmutableBuilderBase;

public interface TemplatePreviewOptions extends BuilderSource<TemplatePreviewOptions.Builder> {
  boolean isBetaTolerant();

  boolean isForceGlobal();

  boolean isPreviewCss();

  boolean isBuffer();

  static class Builder extends ImmutableBuilderBase<TemplatePreviewOptions, Builder>
      implements TemplatePreviewOptions {
    private boolean betaTolerant;
    private boolean forceGlobal;
    private boolean previewCss;
    private boolean buffer;

    @Override
    public boolean isBetaTolerant() {
      return betaTolerant;
    }

    /**
     * Each setter returns the builder for chaining, e.g. new
     * Builder().setBuffer(true).setPreviewCss(true); any flag not set keeps Java's default of
     * false.
     */
    public Builder setBetaTolerant(boolean betaTolerant) {
      this.betaTolerant = betaTolerant;
      return this;
    }

    @Override
    public boolean isBuffer() {
      return buffer;
    }

    public Builder setBuffer(boolean buffer) {
      this.buffer = buffer;
      return this;
    }

    @Override
    public boolean isForceGlobal() {
      return forceGlobal;
    }

    public Builder setForceGlobal(boolean forceGlobal) {
      this.forceGlobal = forceGlobal;
      return this;
    }

    @Override
    public boolean isPreviewCss() {
      return previewCss;
    }

    public Builder setPreviewCss(boolean previewCss) {
      this.previewCss = previewCss;
      return this;
    }
  }
}
