// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.io.Serializable;
import java.util.LinkedList;

/** A node of a parsed template. */
public abstract class Node implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Token master;
  private final int lineNumber;
  private Node parent;
  private final LinkedList<Node> children = new LinkedList<>();

  protected Node(Token master, int lineNumber) {
    this.master = master;
    this.lineNumber = lineNumber;
  }

  public abstract String getName();

  public abstract String render(JinjavaInterpreter interpreter);

  /** The token this node was made from; its image is the source text. */
  public Token getMaster() {
    return master;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public Node getParent() {
    return parent;
  }

  public LinkedList<Node> getChildren() {
    return children;
  }

  void add(Node child) {
    child.parent = this;
    children.add(child);
  }

  @Override
  public String toString() {
    return master == null ? getName() : master.getImage();
  }
}
