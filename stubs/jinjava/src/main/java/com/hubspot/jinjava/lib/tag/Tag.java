// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.TagNode;

import java.io.Serializable;

/**
 * A template tag: {% name helpers %}. When getEndTagName() is not null, the text up to
 * {% endTagName %} is parsed into the node's children.
 */
public interface Tag extends Serializable {
  String getName();

  String getEndTagName();

  String interpret(TagNode tagNode, JinjavaInterpreter interpreter);
}
