/*
 * Renders the AdRoll tracking snippet from the model's pixel id and ad id, and makes it the
 * snippet section by routing renderSnippet to renderAdRoll.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.jsintegrations.AdRoll;

@Singleton
public class AdRollIntegration extends JavaScriptIntegration<AdRoll> {

  public String renderAdRoll(AdRoll model) {
    // The validity check runs before any id is read or any template is bound, so an invalid model
    // yields an empty string.
    if (!model.validate()) {
      return "";
    }

    String snippet = Snippets.template("js-integrations/adroll")
        .bind("pixelId", model.getPixelId().toString())
        .bind("adId", model.getAdId())
        .toString();

    return wrapSnippet(model, snippet);
  }

  @Override
  public String renderSnippet(AdRoll model) {
    return renderAdRoll(model);
  }
}
