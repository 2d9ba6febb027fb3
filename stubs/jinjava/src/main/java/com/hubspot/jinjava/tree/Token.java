// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.tree;

import java.io.Serializable;

/** One piece of template source: text, an {{ expression }}, a {% tag %} or a {# note #}. */
public class Token implements Serializable {
  private static final long serialVersionUID = 1L;

  public enum Kind {
    TEXT,
    EXPRESSION,
    TAG,
    NOTE
  }

  private final Kind kind;
  private final String image;
  private final String content;
  private final int lineNumber;
  final boolean trimBefore;
  final boolean trimAfter;

  Token(Kind kind, String image, String content, int lineNumber, boolean trimBefore, boolean trimAfter) {
    this.kind = kind;
    this.image = image;
    this.content = content;
    this.lineNumber = lineNumber;
    this.trimBefore = trimBefore;
    this.trimAfter = trimAfter;
  }

  public Kind getKind() {
    return kind;
  }

  /** The source text of the token as written. */
  public String getImage() {
    return image;
  }

  /** For an expression or tag, the text between the delimiters, trimmed; for text, the text. */
  public String getContent() {
    return content;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  @Override
  public String toString() {
    return image;
  }
}
