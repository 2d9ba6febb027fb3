/*
 * Handles the bodiless hubspot_footer tag by printing one empty table cell. Overriding render2
 * skips WidgetTag's definition parsing and container handling.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

@JinjavaDoc(value = "", hidden = true)
public class HubspotFooterTag extends WidgetTag {

  private static final long serialVersionUID = 3180556810730769445L;

  @Override
  public String getName() {
    return "hubspot_footer";
  }

  @Override
  public String render2(TagNode tagNode, JinjavaInterpreter interpreter) {
    return "<td></td>";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

}
