/*
 * Renders the Shareaholic snippet bound to the model's site id. Because it overrides
 * renderAlternate, the output goes to the alternate section rather than the snippet section.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.jsintegrations.Shareaholic;

@Singleton
public class ShareaholicIntegration extends JavaScriptIntegration<Shareaholic> {

  public String renderShareaholic(Shareaholic model) {
    // The validity check comes first, so an invalid model never reaches template binding and
    // yields an empty string.
    if (!model.validate()) {
      return "";
    }

    String snippet = Snippets.template("js-integrations/shareaholic")
        .bind("siteId", model.getSiteId())
        .toString();

    return wrapSnippet(model, snippet);
  }

  @Override
  public String renderAlternate(Shareaholic model) {
    return renderShareaholic(model);
  }
}
