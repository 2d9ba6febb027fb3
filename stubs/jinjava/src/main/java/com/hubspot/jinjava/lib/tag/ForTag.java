// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.tag;

import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TagNode;
import com.hubspot.jinjava.util.ForLoop;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {% for x in xs %}...{% else %}...{% endfor %}, in a scope of its own with "loop" set. Two names
 * ({% for k, v in map %}) take a map's entries, or the first two items of each element.
 */
public class ForTag implements Tag {
  private static final long serialVersionUID = 1L;
  /**
   * This stub's pattern allows at most two loop names, while Jinjava accepts any number of
   * comma-separated loop variables.
   */
  private static final Pattern HEAD = Pattern.compile("(?s)\\s*([A-Za-z_]\\w*)\\s*(?:,\\s*([A-Za-z_]\\w*)\\s*)?\\s+in\\s+(.+)");

  @Override
  public String getName() {
    return "for";
  }

  @Override
  public String getEndTagName() {
    return "endfor";
  }

  @Override
  public String interpret(TagNode tagNode, JinjavaInterpreter interpreter) {
    Matcher m = HEAD.matcher(tagNode.getHelpers());
    if (!m.matches()) {
      throw new InterpretException("Tag 'for' expects 'name in expression': " + tagNode.getHelpers(), tagNode.getLineNumber());
    }
    Object items = interpreter.resolveELExpression(m.group(3), tagNode.getLineNumber());
    List<Object> list = toList(items, m.group(2) != null);

    List<Node> body = new ArrayList<>();
    List<Node> otherwise = new ArrayList<>();
    List<Node> target = body;
    for (Node child : tagNode.getChildren()) {
      if (target == body && child instanceof TagNode && ((TagNode) child).getTag() instanceof ElseTag) {
        target = otherwise;
      } else {
        target.add(child);
      }
    }

    StringBuilder out = new StringBuilder();
    if (list.isEmpty()) {
      for (Node child : otherwise) {
        out.append(child.render(interpreter));
      }
      return out.toString();
    }
    ForLoop loop = new ForLoop(list.size());
    try (JinjavaInterpreter.InterpreterScopeClosable scope = interpreter.enterScope()) {
      for (Object item : list) {
        loop.next();
        interpreter.getContext().put("loop", loop);
        if (m.group(2) == null) {
          interpreter.getContext().put(m.group(1), item);
        } else {
          List<Object> pair = toList(item, false);
          interpreter.getContext().put(m.group(1), pair.size() > 0 ? pair.get(0) : null);
          interpreter.getContext().put(m.group(2), pair.size() > 1 ? pair.get(1) : null);
        }
        for (Node child : body) {
          out.append(child.render(interpreter));
        }
      }
    }
    return out.toString();
  }

  private static List<Object> toList(Object items, boolean entries) {
    List<Object> list = new ArrayList<>();
    if (items == null) {
      return list;
    } else if (items instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) items).entrySet()) {
        list.add(entries ? Arrays.asList(e.getKey(), e.getValue()) : e.getKey());
      }
    } else if (items instanceof Map.Entry) {
      list.add(((Map.Entry<?, ?>) items).getKey());
      list.add(((Map.Entry<?, ?>) items).getValue());
    } else if (items instanceof Iterable) {
      for (Object o : (Iterable<?>) items) {
        list.add(o);
      }
    } else if (items instanceof Iterator) {
      ((Iterator<?>) items).forEachRemaining(list::add);
    } else if (items.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(items); i++) {
        list.add(Array.get(items, i));
      }
    } else {
      return new ArrayList<>(Collections.singletonList(items));
    }
    return list;
  }
}
