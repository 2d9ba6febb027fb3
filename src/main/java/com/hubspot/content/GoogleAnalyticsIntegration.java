/*
 * Renders the Google Analytics snippet bound to the model's tracking id. It overrides
 * renderAlternate rather than renderSnippet, so the output lands in the alternate section.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.jsintegrations.GoogleAnalytics;

@Singleton
public class GoogleAnalyticsIntegration extends JavaScriptIntegration<GoogleAnalytics> {

  public String renderGoogleAnalytics(GoogleAnalytics model) {
    // The validity check guards the template binding; an invalid model produces no output.
    if (!model.validate()) {
      return "";
    }

    String snippet = Snippets.template("js-integrations/google-analytics")
        .bind("trackingId", model.getTrackingId())
        .toString();

    return wrapSnippet(model, snippet);
  }

  @Override
  public String renderAlternate(GoogleAnalytics model) {
    return renderGoogleAnalytics(model);
  }

}
