/*
 * Declares a result-returning visitor over address parse trees, with one visitRule overload for
 * each of the fourteen grammar rule contexts, on top of ANTLR's ParseTreeVisitor.
 * DefaultRuleVisitor implements every overload by visiting children.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public interface RuleVisitor <T> extends ParseTreeVisitor<T> {
    /**
     * Overloads resolve on the static context type, so callers must hold the specific context
     * class to reach the matching method.
     */
    T visitRule(AddressParser.AddressContext ctx);

    T visitRule(AddressParser.MailboxContext ctx);

    T visitRule(AddressParser.GroupContext ctx);

    T visitRule(AddressParser.DomainContext ctx);

    T visitRule(AddressParser.AddrSpecContext ctx);

    T visitRule(AddressParser.LocalPartContext ctx);

    T visitRule(AddressParser.QuotedStringContext ctx);

    T visitRule(AddressParser.DotAtomContext ctx);

    T visitRule(AddressParser.EncodedWordContext ctx);

    T visitRule(AddressParser.DomainLiteralContext ctx);

    T visitRule(AddressParser.CommentContext ctx);

    T visitRule(AddressParser.AtomContext ctx);

    T visitRule(AddressParser.WordContext ctx);

    T visitRule(AddressParser.ObsContext ctx);

}
