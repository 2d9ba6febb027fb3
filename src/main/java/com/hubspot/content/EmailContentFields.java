/*
 * Immutable holder for the rendered parts of an email, built by Jackson from a JSON object whose
 * keys match the constructor's property names. Each part is a RenderOutput, and the getters return
 * the stored values unchanged.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are dropped rather than failing deserialization, so extra fields in the
 * response do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailContentFields {
  private final RenderOutput html, plainText, subject, htmlTitle, fromName, replyTo, from, previewText;

  /**
   * Jackson calls this constructor; a key absent from the JSON is passed as null, so any getter
   * may return null.
   */
  @JsonCreator
  public EmailContentFields(
    @JsonProperty("html") RenderOutput html,
    @JsonProperty("plainText") RenderOutput plainText,
    @JsonProperty("subject") RenderOutput subject,
    @JsonProperty("htmlTitle") RenderOutput htmlTitle,
    @JsonProperty("fromName") RenderOutput fromName,
    @JsonProperty("replyTo") RenderOutput replyTo,
    @JsonProperty("from") RenderOutput from,
    @JsonProperty("previewText") RenderOutput previewText
  ) {
    this.html = html;
    this.plainText = plainText;
    this.subject = subject;
    this.htmlTitle = htmlTitle;
    this.fromName = fromName;
    this.replyTo = replyTo;
    this.from = from;
    this.previewText = previewText;
  }

  public RenderOutput getHtml() {
    return html;
  }

  public RenderOutput getPlainText() {
    return plainText;
  }

  public RenderOutput getSubject() {
    return subject;
  }

  public RenderOutput getHtmlTitle() {
    return htmlTitle;
  }

  public RenderOutput getFromName() {
    return fromName;
  }

  public RenderOutput getReplyTo() {
    return replyTo;
  }

  public RenderOutput getFrom() {
    return from;
  }

  public RenderOutput getPreviewText() {
    return previewText;
  }
}
