package com.hubspot.content;

import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;

/**
 * Base for per-model renderers. Each section method defaults to "", so a subclass overrides only
 * the sections it fills.
 */
public abstract class JavaScriptIntegration<T extends JavaScriptIntegrationModel> {

  protected String wrapSnippet(T model, String snippet) {
    // Null or empty content yields "", so a page never gets an empty pair of marker comments.
    if (snippet == null || snippet.isEmpty()) {
      return "";
    }

    // Output is a newline, the opening marker naming the model type, the snippet, the closing
    // marker and a newline.
    return "\n<!--  Added by " + model.getType() + " integration -->\n" +
      snippet +
      "\n<!-- /Added by " + model.getType() + " integration -->\n";
  }

  /**
   * Render the snippet section (generally the top of the document body)
   * @param model the model we've been linked up to
   * @return the snippet rendered appropriately
   */
  public String renderSnippet(T model) {
    return "";
  }

  /**
   * Render the alternate section (generally this will be the document head)
   * @param model the model we've been linked up to
   * @return the snippet rendered appropriately
   */
  public String renderAlternate(T model) {
    return "";
  }

  /**
   * Render the footer section (generally this will be just above the closing <code>&lt;/body></code> tag)
   * @param model the model we've been linked up to
   * @return the snippet rendered appropriately, the default has this as an empty string
   */
  public String renderFooter(T model) {
    return "";
  }
}
