/*
 * Abstract base for integrations made of raw HTML for three places on a page: head, body start and
 * body end. It adds no validation, equals or hashCode, so subclasses inherit a validate that
 * returns true and identity equality.
 */
package com.hubspot.content.model.jsintegrations;

public abstract class HtmlJavaScriptIntegrationModel extends JavaScriptIntegrationModel {
  private String headHtml;
  private String bodyStartHtml;
  private String bodyEndHtml;

  public String getHeadHtml() {
    return headHtml;
  }

  public void setHeadHtml(String headHtml) {
    this.headHtml = headHtml;
  }

  public String getBodyStartHtml() {
    return bodyStartHtml;
  }

  public void setBodyStartHtml(String bodyStartHtml) {
    this.bodyStartHtml = bodyStartHtml;
  }

  public String getBodyEndHtml() {
    return bodyEndHtml;
  }

  public void setBodyEndHtml(String bodyEndHtml) {
    this.bodyEndHtml = bodyEndHtml;
  }

  @Override
  public String toString() {
    // Prints this base class's name rather than the subclass's, so Drift, SnapEngage and SampleApp
    // all print the same prefix.
    return "HtmlJavaScriptIntegrationModel{" +
        "headHtml='" + headHtml + '\'' +
        ", bodyStartHtml='" + bodyStartHtml + '\'' +
        ", bodyEndHtml='" + bodyEndHtml + '\'' +
        '}';
  }
}
