/*
 * Registers the global-widget rendering under the tag name global_module;
 * GlobalWidgetTag.renderWidget maps that type back to global_widget before looking up the stored
 * widget.
 */
package com.hubspot.content;

import com.hubspot.content.data.widgets.WidgetRepository;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

import javax.inject.Inject;

@JinjavaDoc(
    value = "",
    aliasOf = "global_widget"
)
public class GlobalModuleTag extends GlobalWidgetTag {

  private static final long serialVersionUID = 500646204064022713L;

  @Inject
  public GlobalModuleTag(WidgetRepository widgetRepository) {
    super(widgetRepository);
  }

  @Override
  public String getName() {
    return "global_module";
  }
}
