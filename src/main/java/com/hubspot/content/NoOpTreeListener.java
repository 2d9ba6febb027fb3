/*
 * Implements every typed enter and exit callback and every generic ANTLR listener hook with an
 * empty body. A subclass can override only the events it needs, while rule, terminal and
 * error-node notifications are silently ignored.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class NoOpTreeListener implements TypedTreeListener {
  @Override
  public void enter(ExpressionParser.StartContext ctx) { }

  @Override
  public void exit(ExpressionParser.StartContext ctx) { }

  @Override
  public void enter(ExpressionParser.ExpressionContext ctx) { }

  @Override
  public void exit(ExpressionParser.ExpressionContext ctx) { }

  @Override
  public void enter(ExpressionParser.TermContext ctx) { }

  @Override
  public void exit(ExpressionParser.TermContext ctx) { }

  /**
   * These generic hooks fire for every rule alongside the typed overloads, so keeping them empty
   * avoids handling the same node twice.
   */
  @Override
  public void enterEveryRule(ParserRuleContext ctx) { }

  @Override
  public void exitEveryRule(ParserRuleContext ctx) { }

  @Override
  public void visitTerminal(TerminalNode terminalNode) { }

  @Override
  public void visitErrorNode(ErrorNode errorNode) { }
}
