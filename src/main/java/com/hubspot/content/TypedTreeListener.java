/*
 * Extends the ANTLR parse tree listener with enter and exit callbacks overloaded by context type,
 * one pair each for start, expression and term nodes.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface TypedTreeListener extends ParseTreeListener {
  void enter(ExpressionParser.StartContext ignored);

  void enter(ExpressionParser.ExpressionContext ignored);

  void enter(ExpressionParser.TermContext ignored);

  void exit(ExpressionParser.StartContext ignored);

  void exit(ExpressionParser.ExpressionContext ignored);

  void exit(ExpressionParser.TermContext ignored);
}
