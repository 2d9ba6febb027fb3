/*
 * Provides module_block as an alternate name for the widget block tag, closed by end_module_block;
 * everything else is inherited from WidgetBlockTag.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
  aliasOf = "widget_block",
  value = "",
  hidden = true
)
public class ModuleBlockTag extends WidgetBlockTag {
  private static final long serialVersionUID = 517445812704962713L;

  @Override
  public String getEndTagName() {
    return "end_module_block";
  }

  @Override
  public String getName() {
    return "module_block";
  }
}
