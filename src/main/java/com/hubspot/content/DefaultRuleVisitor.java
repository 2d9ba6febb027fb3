/*
 * Gives a visitor over address parse trees a default for each of the fourteen grammar rule
 * contexts. Each visitRule overload just hands the node to visitChildren. A subclass overrides
 * only the overloads for the rules it needs and inherits a plain depth-first walk for the rest.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Overloads are picked by the static type of ctx at compile time, so a call made with a plain
 * ParserRuleContext reaches none of these methods.
 */
public class DefaultRuleVisitor <T> extends AbstractParseTreeVisitor<T> implements RuleVisitor<T> {
    @Override
    public T visitRule(AddressParser.AddressContext ctx) {
        // Under AbstractParseTreeVisitor's defaults, a node with no children yields null, and
        // otherwise the result is whatever the last visited child returned, since earlier child
        // results are replaced.
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.MailboxContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.GroupContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.DomainContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.AddrSpecContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.LocalPartContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.QuotedStringContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.DotAtomContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.EncodedWordContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.DomainLiteralContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.CommentContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.AtomContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.WordContext ctx) {
        return visitChildren(ctx);
    }

    @Override
    public T visitRule(AddressParser.ObsContext ctx) {
        return visitChildren(ctx);
    }
}
