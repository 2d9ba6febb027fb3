/*
 * Gives each typed visit method for start, expression and term nodes a default that visits the
 * node's children and returns the aggregated result, so a subclass overrides only the node kinds
 * it cares about.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class DefaultTreeVisitor<T> extends AbstractParseTreeVisitor<T> implements TypedTreeVisitor<T> {
  @Override
  public T visitContext(ExpressionParser.StartContext ctx) {
    return this.visitChildren(ctx);
  }

  @Override
  public T visitContext(ExpressionParser.ExpressionContext ctx) {
    return this.visitChildren(ctx);
  }

  @Override
  public T visitContext(ExpressionParser.TermContext ctx) {
    return this.visitChildren(ctx);
  }
}
