/*
 * Declares enter and exit callbacks for the fourteen address grammar rule contexts, on top of
 * ANTLR's generic ParseTreeListener callbacks. All of them share the names enterRule and exitRule
 * and differ only by context type. Which overload runs is therefore fixed at compile time by the
 * argument's static type.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface RuleListener extends ParseTreeListener {
    /**
     * Implementers must also supply ParseTreeListener's enterEveryRule, exitEveryRule,
     * visitTerminal and visitErrorNode, which receive every node regardless of rule.
     */
    void enterRule(AddressParser.AddressContext ctx);

    void exitRule(AddressParser.AddressContext ctx);

    void enterRule(AddressParser.MailboxContext ctx);

    void exitRule(AddressParser.MailboxContext ctx);

    void enterRule(AddressParser.GroupContext ctx);

    void exitRule(AddressParser.GroupContext ctx);

    void enterRule(AddressParser.DomainContext ctx);

    void exitRule(AddressParser.DomainContext ctx);

    void enterRule(AddressParser.AddrSpecContext ctx);

    void exitRule(AddressParser.AddrSpecContext ctx);

    void enterRule(AddressParser.LocalPartContext ctx);

    void exitRule(AddressParser.LocalPartContext ctx);

    void enterRule(AddressParser.QuotedStringContext ctx);

    void exitRule(AddressParser.QuotedStringContext ctx);

    void enterRule(AddressParser.DotAtomContext ctx);

    void exitRule(AddressParser.DotAtomContext ctx);

    void enterRule(AddressParser.EncodedWordContext ctx);

    void exitRule(AddressParser.EncodedWordContext ctx);

    void enterRule(AddressParser.DomainLiteralContext ctx);

    void exitRule(AddressParser.DomainLiteralContext ctx);

    void enterRule(AddressParser.CommentContext ctx);

    void exitRule(AddressParser.CommentContext ctx);

    void enterRule(AddressParser.AtomContext ctx);

    void exitRule(AddressParser.AtomContext ctx);

    void enterRule(AddressParser.WordContext ctx);

    void exitRule(AddressParser.WordContext ctx);

    void enterRule(AddressParser.ObsContext ctx);

    void exitRule(AddressParser.ObsContext ctx);

}
