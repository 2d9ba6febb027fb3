/*
 * Defines the bodiless with tag, which prints nothing itself. FlipTag looks for a child with this
 * name to split its body into two blocks, and never renders the with node there.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.tag.Tag;
import com.hubspot.jinjava.tree.TagNode;

@JinjavaDoc(value = "", hidden = true)
public class WithTag implements Tag {

  private static final long serialVersionUID = -5210466869265566987L;

  /**
   * Shared with FlipTag, so changing it renames both the tag and FlipTag's split marker.
   */
  public static final String WITH_TAG_NAME = "with";

  @Override
  public String getName() {
    return WITH_TAG_NAME;
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    return "";
  }

  @Override
  public String getEndTagName() {
    return null;
  }

}
