/*
 * Describes a link to a template by its text, href, link type and whether it is built in. The
 * nested Builder is mutable and its setters return the builder for chaining. It implements the
 * interface itself, so a builder can be passed anywhere a TemplateLinkDto is read.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BuilderSource;
import com.hubspot.content.EqualityBuilderBase;

public interface TemplateLinkDto extends BuilderSource<TemplateLinkDto.Builder> {

  String getText();

  String getHref();

  String getLinkType();

  boolean isBuiltIn();

  /**
   * Fields start as null, and builtIn as false, until they are set.
   */
  class Builder extends EqualityBuilderBase<TemplateLinkDto, TemplateLinkDto.Builder> implements TemplateLinkDto {

    private String text;
    private String href;
    private String linkType;
    private boolean builtIn;

    @Override
    public String getText() {
      return text;
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    @Override
    public String getHref() {
      return href;
    }

    public Builder setHref(String href) {
      this.href = href;
      return this;
    }

    @Override
    public String getLinkType() {
      return linkType;
    }

    public Builder setLinkType(String linkType) {
      this.linkType = linkType;
      return this;
    }

    @Override
    public boolean isBuiltIn() {
      return builtIn;
    }

    public Builder setBuiltIn(boolean builtIn) {
      this.builtIn = builtIn;
      return this;
    }

  }
}
