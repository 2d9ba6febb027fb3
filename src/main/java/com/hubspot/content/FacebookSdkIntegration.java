/*
 * Renders the Facebook SDK snippet bound to the model's app id, and makes it the snippet section
 * by routing renderSnippet to renderFacebookSdk.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.jsintegrations.FacebookSDK;

@Singleton
public class FacebookSdkIntegration extends JavaScriptIntegration<FacebookSDK> {

  public String renderFacebookSdk(FacebookSDK model) {
    // An invalid model short-circuits to an empty string before the app id is bound into the
    // template.
    if (!model.validate()) {
      return "";
    }

    String snippet = Snippets.template("js-integrations/facebook-sdk")
        .bind("appId", model.getAppId())
        .toString();

    return wrapSnippet(model, snippet);
  }

  @Override
  public String renderSnippet(FacebookSDK model) {
    return renderFacebookSdk(model);
  }
}
