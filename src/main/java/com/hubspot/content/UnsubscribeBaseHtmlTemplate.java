/*
 * Page layout renderer that supplies the unsubscribe page's base HTML template resource path for
 * the layout it is given.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.Layout;

public class UnsubscribeBaseHtmlTemplate extends PageLayoutRenderer {

  public UnsubscribeBaseHtmlTemplate(Layout layout) {
    super(layout);
  }

  @Override
  String getBaseTemplate() {
    return "layouts/generator/unsubscribe/base-html.template";
  }
}
