/*
 * Implements every RuleListener callback as an empty method: the fourteen rule-specific enter/exit
 * pairs and the four generic ParseTreeListener ones. A listener can extend this class and override
 * only the callbacks it needs. The class keeps no state, so the order in which callbacks arrive
 * has no effect here.
 */
package com.hubspot.content;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Not abstract, so it can also be instantiated directly as a listener that ignores every event.
 */
public class RuleListenerAdapter implements RuleListener {

    /**
     * Because the body is empty, an overriding method loses nothing by skipping a super call.
     */
    @Override
    public void enterRule(AddressParser.AddressContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.AddressContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.MailboxContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.MailboxContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.GroupContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.GroupContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.DomainContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.DomainContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.AddrSpecContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.AddrSpecContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.LocalPartContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.LocalPartContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.QuotedStringContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.QuotedStringContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.DotAtomContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.DotAtomContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.EncodedWordContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.EncodedWordContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.DomainLiteralContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.DomainLiteralContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.CommentContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.CommentContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.AtomContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.AtomContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.WordContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.WordContext ctx) {

    }

    @Override
    public void enterRule(AddressParser.ObsContext ctx) {

    }

    @Override
    public void exitRule(AddressParser.ObsContext ctx) {

    }

    /**
     * ANTLR's ParseTreeWalker calls this before a context's own enterRule dispatch and calls
     * exitEveryRule after its exitRule dispatch, so these two see every rule node.
     */
    @Override
    public void enterEveryRule(ParserRuleContext parserRuleContext) {

    }

    @Override
    public void exitEveryRule(ParserRuleContext parserRuleContext) {

    }

    /**
     * Called once for each token leaf; leaving it empty means token text is ignored unless a
     * subclass overrides it.
     */
    @Override
    public void visitTerminal(TerminalNode terminalNode) {

    }

    /**
     * Receives nodes the parser inserted while recovering from syntax errors; here they pass
     * silently, so a listener that must detect them has to override this.
     */
    @Override
    public void visitErrorNode(ErrorNode errorNode) {

    }
}
