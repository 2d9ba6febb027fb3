/*
 * Represents one rendered email: optional from-name, subject and plain text, a message body, and
 * optional template and static references. Builder doubles as the readable value, starting with
 * every optional field absent and the message null.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Rendered email template.
 */
public interface RenderedContent extends BuilderSource<RenderedContent.Builder> {
  Optional<String> getFromName();

  Optional<String> getSubject();

  String getMessage();

  Optional<String> getText();

  Optional<TemplateReference> getTemplate();

  Optional<VersionedStaticReference> getStaticReference();

  class Builder extends ImmutableBuilderBase<RenderedContent, Builder> implements RenderedContent {
    private Optional<String> fromName = Optional.absent();
    private Optional<String> subject = Optional.absent();
    /**
     * The message is not wrapped in Optional, so it stays null until set, and null can be stored
     * in it.
     */
    private String message;
    private Optional<String> text = Optional.absent();
    /**
     * EmailContentParser never sets the template or static reference, so parsed content leaves
     * both absent.
     */
    private Optional<TemplateReference> template = Optional.absent();
    private Optional<VersionedStaticReference> staticReference = Optional.absent();

    @Override
    public Optional<String> getFromName() {
      return this.fromName;
    }

    public Builder setFromName(String name) {
      // The setters take plain values and map null to absent, so passing null clears a value that
      // was set earlier.
      this.fromName = Optional.fromNullable(name);
      return this;
    }

    @Override
    public Optional<TemplateReference> getTemplate() {
      return this.template;
    }

    public Builder setTemplate(TemplateReference template) {
      this.template = Optional.fromNullable(template);
      return this;
    }

    @Override
    public Optional<VersionedStaticReference> getStaticReference() {
      return this.staticReference;
    }

    public Builder setStaticReference(VersionedStaticReference staticReference) {
      this.staticReference = Optional.fromNullable(staticReference);
      return this;
    }

    @Override
    public Optional<String> getSubject() {
      return this.subject;
    }

    public Builder setSubject(String subject) {
      this.subject = Optional.fromNullable(subject);
      return this;
    }

    @Override
    public String getMessage() {
      return this.message;
    }

    /**
     * Unlike the other setters, this stores the value as is; EmailContentParser passes null here
     * when the message tag is empty.
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    @Override
    public Optional<String> getText() {
      return this.text;
    }

    public Builder setText(String text) {
      this.text = Optional.fromNullable(text);
      return this;
    }
  }
}
