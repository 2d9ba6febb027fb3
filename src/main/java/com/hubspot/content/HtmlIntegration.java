/*
 * Renders raw HTML supplied by the model into all three integration sections. The snippet section
 * gets the body-start HTML, the alternate section gets the head HTML, and the footer gets the
 * body-end HTML.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.model.jsintegrations.HtmlJavaScriptIntegrationModel;

@Singleton
public class HtmlIntegration extends JavaScriptIntegration<HtmlJavaScriptIntegrationModel> {

  @Override
  public String renderFooter(HtmlJavaScriptIntegrationModel model) {
    return renderBodyEnd(model);
  }

  @Override
  public String renderAlternate(HtmlJavaScriptIntegrationModel model) {
    return renderHead(model);
  }

  @Override
  public String renderSnippet(HtmlJavaScriptIntegrationModel model) {
    return renderBodyStart(model);
  }

  public String renderHead(HtmlJavaScriptIntegrationModel model) {
    // An invalid model gives an empty string. Null or empty HTML also gives an empty string,
    // because wrapSnippet returns "" for those.
    return model.validate() ? wrapSnippet(model, model.getHeadHtml()) : "";
  }

  public String renderBodyStart(HtmlJavaScriptIntegrationModel model) {
    return model.validate() ? wrapSnippet(model, model.getBodyStartHtml()) : "";
  }

  public String renderBodyEnd(HtmlJavaScriptIntegrationModel model) {
    return model.validate() ? wrapSnippet(model, model.getBodyEndHtml()) : "";
  }
}
