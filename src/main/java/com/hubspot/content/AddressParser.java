// Generated from Address.g4 by ANTLR 4.7.2 (src/main/antlr4/com/hubspot/content/Address.g4).
// Listener and visitor hooks are pointed at RuleListener and RuleVisitor; the entry rules have none.
package com.hubspot.content;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

/**
 * Recursive-descent parser over AddressLexer tokens, with one method per rule. parseLenient and
 * parseStrict are the entry points. Their parts field carries the AddressParts built up by
 * mailbox, addrSpec and domain, with every comment the parser collected attached. After any rule
 * call the caller should check the returned context's exception field, because recognition errors
 * are reported and recovered from rather than thrown.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class AddressParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.7.2", RuntimeMetaData.VERSION); }

	// One DFA per parser decision, shared by all AddressParser instances and filled by the static
	// block at the end.
	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Must equal AddressLexer's token types, because the bit-set tests below shift by these
	// numbers.
	public static final int
		ENCODED_WORD=1, QUOTED=2, ATOM=3, DOT=4, AT=5, LT=6, GT=7, COLON=8, SEMI=9, 
		COMMA=10, LBRACKET=11, RBRACKET=12, LPAREN=13, RPAREN=14, WS=15, OTHER=16;
	// Each value is both the index into ruleNames and the number passed to enterRule by that
	// rule's method.
	public static final int
		RULE_parseLenient = 0, RULE_parseStrict = 1, RULE_address = 2, RULE_mailbox = 3, 
		RULE_group = 4, RULE_domain = 5, RULE_addrSpec = 6, RULE_localPart = 7, 
		RULE_quotedString = 8, RULE_dotAtom = 9, RULE_encodedWord = 10, RULE_domainLiteral = 11, 
		RULE_comment = 12, RULE_atom = 13, RULE_word = 14, RULE_obs = 15;
	private static String[] makeRuleNames() {
		return new String[] {
			"parseLenient", "parseStrict", "address", "mailbox", "group", "domain", 
			"addrSpec", "localPart", "quotedString", "dotAtom", "encodedWord", "domainLiteral", 
			"comment", "atom", "word", "obs"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	private static String[] makeLiteralNames() {
		return new String[] {
			null, null, null, null, "'.'", "'@'", "'<'", "'>'", "':'", "';'", "','", 
			"'['", "']'", "'('", "')'"
		};
	}
	private static final String[] _LITERAL_NAMES = makeLiteralNames();
	private static String[] makeSymbolicNames() {
		return new String[] {
			null, "ENCODED_WORD", "QUOTED", "ATOM", "DOT", "AT", "LT", "GT", "COLON", 
			"SEMI", "COMMA", "LBRACKET", "RBRACKET", "LPAREN", "RPAREN", "WS", "OTHER"
		};
	}
	private static final String[] _SYMBOLIC_NAMES = makeSymbolicNames();
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		// For each token type, takes the literal name if there is one, else the symbolic name,
		// else "<INVALID>". Index 0 becomes "<INVALID>".
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "Address.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }


	  // Text of each outermost parenthesized comment, without its parens, in the order its closing
	  // paren was matched. It covers comments anywhere in the address, including inside group
	  // members whose parts are discarded. Nothing clears the list, so it holds every comment seen
	  // since this parser was built.
	  private final java.util.List<String> comments = new java.util.ArrayList<>();

	  // Appends each collected comment to the given parts in collection order and returns that
	  // same object, which the entry rules then store.
	  private AddressParts withComments(AddressParts parts) {
	    for (String comment : comments) {
	      parts.addComment(comment);
	    }
	    return parts;
	  }

	  /**
	   * The display name from its first to its last token, without its comments. Whitespace runs become
	   * one space, and the whitespace between two encoded words is dropped (RFC 2047); encoded words
	   * are decoded.
	   */
	  private String phraseText(Token first, Token last) {
	    // Tokens are read by stream index from first to last, so every token in the range is seen,
	    // not only the ones the rules matched. For ATOM "John", WS, ATOM "Smith" the result is
	    // "John Smith".
	    StringBuilder text = new StringBuilder();
	    // Set by whitespace or by the end of a comment. A space is only written before the next
	    // real token, so leading and trailing whitespace never reaches the result.
	    boolean pendingSpace = false;
	    // Type of the last token written, or -1 before any. Used to spot two encoded words in a
	    // row.
	    int previousType = -1;
	    // Comments nest, so depth is counted and not a flag. Everything up to the matching close
	    // paren is skipped.
	    int commentDepth = 0;
	    for (int i = first.getTokenIndex(); i <= last.getTokenIndex(); i++) {
	      Token token = _input.get(i);
	      // comments are collected on their own and are not part of the name
	      if (token.getType() == LPAREN) {
	        commentDepth++;
	        continue;
	      }
	      if (token.getType() == RPAREN) {
	        commentDepth--;
	        // A comment acts as a word break. For example, "John(x)Smith" gives "John Smith".
	        pendingSpace = true;
	        continue;
	      }
	      if (commentDepth > 0) {
	        continue;
	      }
	      if (token.getType() == WS) {
	        pendingSpace = true;
	        continue;
	      }
	      // No space is written at the start. None is written between two encoded words either, so
	      // two adjacent encoded words that are separated by whitespace come out joined.
	      if (pendingSpace && text.length() > 0
	          && !(previousType == ENCODED_WORD && token.getType() == ENCODED_WORD)) {
	        text.append(' ');
	      }
	      pendingSpace = false;
	      // Encoded words are decoded by AddressParts. Every other token is copied as it appears
	      // in the input.
	      text.append(token.getType() == ENCODED_WORD
	          ? AddressParts.decodeEncodedWord(token.getText())
	          : token.getText());
	      previousType = token.getType();
	    }
	    return text.toString();
	  }

	// Uses the class-wide ATN, DFA array and context cache, so every parser instance shares the
	// prediction state.
	public AddressParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	public static class ParseLenientContext extends ParserRuleContext {
		public AddressParts parts;
		public AddressContext address;
		public AddressContext address() {
			return getRuleContext(AddressContext.class,0);
		}
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public ParseLenientContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parseLenient; }
	}

	// Reads leading comments and then a single address. It never matches EOF, so any text after
	// the first address is left unread and is not an error.
	public final ParseLenientContext parseLenient() throws RecognitionException {
		ParseLenientContext _localctx = new ParseLenientContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_parseLenient);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(35);
			_errHandler.sync(this);
			// Full prediction is used here and not a one-token check, because a comment may also
			// open a mailbox's display name. Prediction returns 1 to take another comment here and
			// 2 to stop and parse the address.
			_alt = getInterpreter().adaptivePredict(_input,0,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(32);
					comment();
					}
					} 
				}
				setState(37);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,0,_ctx);
			}
			setState(38);
			((ParseLenientContext)_localctx).address = address();
			 ((ParseLenientContext)_localctx).parts =  withComments(((ParseLenientContext)_localctx).address.parts); 
			}
		}
		catch (RecognitionException re) {
			// The error goes to the registered error listeners and the parser resynchronizes. The
			// partly filled context is still returned with exception set.
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ParseStrictContext extends ParserRuleContext {
		public AddressParts parts;
		public AddressContext address;
		public AddressContext address() {
			return getRuleContext(AddressContext.class,0);
		}
		public TerminalNode EOF() { return getToken(AddressParser.EOF, 0); }
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public ParseStrictContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parseStrict; }
	}

	// Like parseLenient, but it also allows comments after the address and then requires EOF. Any
	// other trailing text is reported as an error.
	public final ParseStrictContext parseStrict() throws RecognitionException {
		ParseStrictContext _localctx = new ParseStrictContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_parseStrict);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(44);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,1,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(41);
					comment();
					}
					} 
				}
				setState(46);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,1,_ctx);
			}
			setState(47);
			((ParseStrictContext)_localctx).address = address();
			setState(51);
			_errHandler.sync(this);
			_la = _input.LA(1);
			// One token of lookahead is enough here. After a complete address, only a comment can
			// start with LPAREN.
			while (_la==LPAREN) {
				{
				{
				setState(48);
				comment();
				}
				}
				setState(53);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(54);
			// Input such as two addresses separated by a comma fails here, because EOF is expected
			// where the comma is.
			match(EOF);
			 ((ParseStrictContext)_localctx).parts =  withComments(((ParseStrictContext)_localctx).address.parts); 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class AddressContext extends ParserRuleContext {
		public AddressParts parts;
		public MailboxContext mailbox;
		public GroupContext group;
		public MailboxContext mailbox() {
			return getRuleContext(MailboxContext.class,0);
		}
		public GroupContext group() {
			return getRuleContext(GroupContext.class,0);
		}
		public AddressContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_address; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			// Only RuleListener implementations are notified, through a single enterRule/exitRule
			// pair that every rule shares.
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Chooses between mailbox and group by full prediction. Both can open with words, encoded
	// words or comments, and only the token after the phrase tells them apart: COLON leads to
	// group. The chosen rule's parts object is passed up as is, not copied.
	public final AddressContext address() throws RecognitionException {
		AddressContext _localctx = new AddressContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_address);
		try {
			setState(63);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,3,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(57);
				((AddressContext)_localctx).mailbox = mailbox();
				 ((AddressContext)_localctx).parts =  ((AddressContext)_localctx).mailbox.parts; 
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(60);
				((AddressContext)_localctx).group = group();
				 ((AddressContext)_localctx).parts =  ((AddressContext)_localctx).group.parts; 
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MailboxContext extends ParserRuleContext {
		/**
		 * Created on entry to mailbox, before any matching, so it is non-null even when the rule
		 * fails part way.
		 */
		public AddressParts parts;
		/**
		 * First token of the display-name phrase, which may be an LPAREN when the phrase opens
		 * with a comment.
		 */
		public Token phraseStart;
		/**
		 * Last token consumed before LT, which may be an RPAREN when the phrase ends with a
		 * comment.
		 */
		public Token phraseStop;
		/**
		 * Counts words and encoded words in the phrase but not comments. Zero means there is no
		 * display name.
		 */
		public int phraseTokens;
		public AddrSpecContext addrSpec;
		public AddrSpecContext addrSpec() {
			return getRuleContext(AddrSpecContext.class,0);
		}
		public TerminalNode LT() { return getToken(AddressParser.LT, 0); }
		public TerminalNode GT() { return getToken(AddressParser.GT, 0); }
		public List<WordContext> word() {
			return getRuleContexts(WordContext.class);
		}
		public WordContext word(int i) {
			return getRuleContext(WordContext.class,i);
		}
		public List<EncodedWordContext> encodedWord() {
			return getRuleContexts(EncodedWordContext.class);
		}
		public EncodedWordContext encodedWord(int i) {
			return getRuleContext(EncodedWordContext.class,i);
		}
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public MailboxContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mailbox; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Alternative 1 is a bare addr-spec. Alternative 2 is an optional display-name phrase followed
	// by an addr-spec in angle brackets, with comments allowed inside the brackets. Prediction
	// looks past the first token because both alternatives can open with an ATOM or a QUOTED.
	public final MailboxContext mailbox() throws RecognitionException {
		MailboxContext _localctx = new MailboxContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_mailbox);
		 ((MailboxContext)_localctx).parts =  new AddressParts(); 
		int _la;
		try {
			setState(99);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,8,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(65);
				((MailboxContext)_localctx).addrSpec = addrSpec();
				 // Copies the local part, and the domain or IP address, from the addr-spec into
				 // this mailbox's parts.
				 _localctx.parts.merge(((MailboxContext)_localctx).addrSpec.parts); 
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				 ((MailboxContext)_localctx).phraseStart =  _input.LT(1); 
				setState(78);
				_errHandler.sync(this);
				_la = _input.LA(1);
				// Tests for a type below 64 that is in the set {ENCODED_WORD, QUOTED, ATOM,
				// LPAREN}. The mask check keeps the shift in range, and EOF (-1) fails it.
				while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ENCODED_WORD) | (1L << QUOTED) | (1L << ATOM) | (1L << LPAREN))) != 0)) {
					{
					setState(76);
					_errHandler.sync(this);
					switch (_input.LA(1)) {
					case QUOTED:
					case ATOM:
						{
						setState(69);
						word();
						 _localctx.phraseTokens++; 
						}
						break;
					case ENCODED_WORD:
						{
						setState(72);
						encodedWord();
						 _localctx.phraseTokens++; 
						}
						break;
					case LPAREN:
						{
						setState(75);
						comment();
						}
						break;
					default:
						throw new NoViableAltException(this);
					}
					}
					setState(80);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				 ((MailboxContext)_localctx).phraseStop =  _input.LT(-1); 
				setState(82);
				match(LT);
				setState(86);
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la==LPAREN) {
					{
					{
					setState(83);
					comment();
					}
					}
					setState(88);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				setState(89);
				((MailboxContext)_localctx).addrSpec = addrSpec();
				setState(93);
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la==LPAREN) {
					{
					{
					setState(90);
					comment();
					}
					}
					setState(95);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				setState(96);
				match(GT);

				      _localctx.parts.merge(((MailboxContext)_localctx).addrSpec.parts);
				      if (_localctx.phraseTokens == 1 && _localctx.phraseStart.getType() == QUOTED && _localctx.phraseStart == _localctx.phraseStop) {
				        _localctx.parts.setQuotedPersonal(_localctx.phraseStart.getText());
				      } else if (_localctx.phraseTokens > 0) {
				        // Every other name with at least one word goes through phraseText, which
				        // collapses whitespace, drops comments and decodes encoded words. A phrase
				        // made only of comments sets no name.
				        _localctx.parts.setEncodedPersonal(phraseText(_localctx.phraseStart, _localctx.phraseStop));
				      }
				    
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class GroupContext extends ParserRuleContext {
		public AddressParts parts;
		/**
		 * Holds only the first member mailbox. Later members are parsed but not kept.
		 */
		public MailboxContext first;
		public TerminalNode COLON() { return getToken(AddressParser.COLON, 0); }
		public TerminalNode SEMI() { return getToken(AddressParser.SEMI, 0); }
		public List<WordContext> word() {
			return getRuleContexts(WordContext.class);
		}
		public WordContext word(int i) {
			return getRuleContext(WordContext.class,i);
		}
		public List<EncodedWordContext> encodedWord() {
			return getRuleContexts(EncodedWordContext.class);
		}
		public EncodedWordContext encodedWord(int i) {
			return getRuleContext(EncodedWordContext.class,i);
		}
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public List<MailboxContext> mailbox() {
			return getRuleContexts(MailboxContext.class);
		}
		public MailboxContext mailbox(int i) {
			return getRuleContext(MailboxContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(AddressParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(AddressParser.COMMA, i);
		}
		public GroupContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_group; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches a display phrase, COLON, an optional comma-separated list of mailboxes, and SEMI.
	// The result is the first member's parts, or a new empty AddressParts for an empty group. The
	// group's own name is not stored, and later members only add their comments to the shared
	// list.
	public final GroupContext group() throws RecognitionException {
		GroupContext _localctx = new GroupContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_group);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(106);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ENCODED_WORD) | (1L << QUOTED) | (1L << ATOM) | (1L << LPAREN))) != 0)) {
				{
				setState(104);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case QUOTED:
				case ATOM:
					{
					setState(101);
					word();
					}
					break;
				case ENCODED_WORD:
					{
					setState(102);
					encodedWord();
					}
					break;
				case LPAREN:
					{
					setState(103);
					comment();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				}
				setState(108);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(109);
			match(COLON);
			setState(113);
			_errHandler.sync(this);
			// Full prediction here because a comment after the colon may instead open the first
			// member's display name.
			_alt = getInterpreter().adaptivePredict(_input,11,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(110);
					comment();
					}
					} 
				}
				setState(115);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,11,_ctx);
			}
			setState(144);
			_errHandler.sync(this);
			_la = _input.LA(1);
			// LT joins the start set here because a member may be an angle address with no display
			// name.
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ENCODED_WORD) | (1L << QUOTED) | (1L << ATOM) | (1L << LT) | (1L << LPAREN))) != 0)) {
				{
				setState(116);
				((GroupContext)_localctx).first = mailbox();
				setState(120);
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la==LPAREN) {
					{
					{
					setState(117);
					comment();
					}
					}
					setState(122);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				setState(141);
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la==COMMA) {
					{
					{
					setState(123);
					match(COMMA);
					setState(127);
					_errHandler.sync(this);
					_alt = getInterpreter().adaptivePredict(_input,13,_ctx);
					while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
						if ( _alt==1 ) {
							{
							{
							setState(124);
							comment();
							}
							} 
						}
						setState(129);
						_errHandler.sync(this);
						_alt = getInterpreter().adaptivePredict(_input,13,_ctx);
					}
					setState(131);
					_errHandler.sync(this);
					// Prediction decides whether a mailbox follows the comma or the entry is
					// empty.
					switch ( getInterpreter().adaptivePredict(_input,14,_ctx) ) {
					case 1:
						{
						setState(130);
						mailbox();
						}
						break;
					}
					setState(136);
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la==LPAREN) {
						{
						{
						setState(133);
						comment();
						}
						}
						setState(138);
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					}
					}
					setState(143);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				}
			}

			setState(146);
			// A missing semicolon is reported here, and recovery still stores parts below.
			match(SEMI);
			 ((GroupContext)_localctx).parts =  _localctx.first != null ? _localctx.first.parts : new AddressParts(); 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DomainContext extends ParserRuleContext {
		public AddressParts parts;
		public DotAtomContext dotAtom;
		public DomainLiteralContext domainLiteral;
		public DotAtomContext dotAtom() {
			return getRuleContext(DotAtomContext.class,0);
		}
		public DomainLiteralContext domainLiteral() {
			return getRuleContext(DomainLiteralContext.class,0);
		}
		public DomainContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_domain; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Chosen by one token: ATOM leads to a dot-atom host name and LBRACKET to a domain literal.
	// Anything else raises NoViableAltException, which the catch below reports.
	public final DomainContext domain() throws RecognitionException {
		DomainContext _localctx = new DomainContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_domain);
		 ((DomainContext)_localctx).parts =  new AddressParts(); 
		try {
			setState(155);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ATOM:
				enterOuterAlt(_localctx, 1);
				{
				setState(149);
				((DomainContext)_localctx).dotAtom = dotAtom();
				 // The domain is the input text from the dot-atom's first token to its last. For
				 // example, "mail.example.org" is stored as is.
				 _localctx.parts.setDomain((((DomainContext)_localctx).dotAtom!=null?_input.getText(((DomainContext)_localctx).dotAtom.start,((DomainContext)_localctx).dotAtom.stop):null)); 
				}
				break;
			case LBRACKET:
				enterOuterAlt(_localctx, 2);
				{
				setState(152);
				((DomainContext)_localctx).domainLiteral = domainLiteral();
				 // A bracketed literal is stored as the IP address and not as the domain.
				 _localctx.parts.setIpAddress(((DomainContext)_localctx).domainLiteral.literalAddress); 
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class AddrSpecContext extends ParserRuleContext {
		public AddressParts parts;
		public LocalPartContext localPart;
		public DomainContext domain;
		public LocalPartContext localPart() {
			return getRuleContext(LocalPartContext.class,0);
		}
		public TerminalNode AT() { return getToken(AddressParser.AT, 0); }
		public DomainContext domain() {
			return getRuleContext(DomainContext.class,0);
		}
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public AddrSpecContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_addrSpec; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches a local part, an '@' and a domain, with comments allowed on both sides of the '@'.
	// Any text collected by those comments goes only to the shared list and not into the parts.
	public final AddrSpecContext addrSpec() throws RecognitionException {
		AddrSpecContext _localctx = new AddrSpecContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_addrSpec);
		 ((AddrSpecContext)_localctx).parts =  new AddressParts(); 
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(157);
			((AddrSpecContext)_localctx).localPart = localPart();
			setState(161);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==LPAREN) {
				{
				{
				setState(158);
				comment();
				}
				}
				setState(163);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(164);
			match(AT);
			setState(168);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==LPAREN) {
				{
				{
				setState(165);
				comment();
				}
				}
				setState(170);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(171);
			((AddrSpecContext)_localctx).domain = domain();

			      // The local part is the input text from its first token to its last. Quoted
			      // forms keep their quotes as written.
			      _localctx.parts.setLocalPart((((AddrSpecContext)_localctx).localPart!=null?_input.getText(((AddrSpecContext)_localctx).localPart.start,((AddrSpecContext)_localctx).localPart.stop):null));
			      // Adds the domain or IP address that the domain rule put in its own parts
			      // object.
			      _localctx.parts.merge(((AddrSpecContext)_localctx).domain.parts);
			    
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class LocalPartContext extends ParserRuleContext {
		public DotAtomContext dotAtom() {
			return getRuleContext(DotAtomContext.class,0);
		}
		public QuotedStringContext quotedString() {
			return getRuleContext(QuotedStringContext.class,0);
		}
		public ObsContext obs() {
			return getRuleContext(ObsContext.class,0);
		}
		public LocalPartContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_localPart; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Full prediction picks among a dot-atom, one quoted string, or the looser obs form. Both
	// dot-atom and obs can open with an ATOM, so the first token alone cannot decide. The local
	// part's text is read by addrSpec from this context's start and stop tokens.
	public final LocalPartContext localPart() throws RecognitionException {
		LocalPartContext _localctx = new LocalPartContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_localPart);
		try {
			setState(177);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,21,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(174);
				dotAtom();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(175);
				quotedString();
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(176);
				obs();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class QuotedStringContext extends ParserRuleContext {
		public TerminalNode QUOTED() { return getToken(AddressParser.QUOTED, 0); }
		public QuotedStringContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_quotedString; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	public final QuotedStringContext quotedString() throws RecognitionException {
		QuotedStringContext _localctx = new QuotedStringContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_quotedString);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(179);
			match(QUOTED);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DotAtomContext extends ParserRuleContext {
		public List<AtomContext> atom() {
			return getRuleContexts(AtomContext.class);
		}
		public AtomContext atom(int i) {
			return getRuleContext(AtomContext.class,i);
		}
		public List<TerminalNode> DOT() { return getTokens(AddressParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(AddressParser.DOT, i);
		}
		public DotAtomContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dotAtom; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// One atom, then any number of pairs of DOT and atom, so it cannot start or end with a dot or
	// hold two dots in a row.
	public final DotAtomContext dotAtom() throws RecognitionException {
		DotAtomContext _localctx = new DotAtomContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_dotAtom);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(181);
			atom();
			setState(186);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==DOT) {
				{
				{
				setState(182);
				match(DOT);
				setState(183);
				atom();
				}
				}
				setState(188);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class EncodedWordContext extends ParserRuleContext {
		public TerminalNode ENCODED_WORD() { return getToken(AddressParser.ENCODED_WORD, 0); }
		public EncodedWordContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_encodedWord; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	public final EncodedWordContext encodedWord() throws RecognitionException {
		EncodedWordContext _localctx = new EncodedWordContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_encodedWord);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(189);
			match(ENCODED_WORD);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DomainLiteralContext extends ParserRuleContext {
		public String literalAddress;
		public TerminalNode LBRACKET() { return getToken(AddressParser.LBRACKET, 0); }
		public TerminalNode RBRACKET() { return getToken(AddressParser.RBRACKET, 0); }
		public List<TerminalNode> ATOM() { return getTokens(AddressParser.ATOM); }
		public TerminalNode ATOM(int i) {
			return getToken(AddressParser.ATOM, i);
		}
		public List<TerminalNode> DOT() { return getTokens(AddressParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(AddressParser.DOT, i);
		}
		public List<TerminalNode> COLON() { return getTokens(AddressParser.COLON); }
		public TerminalNode COLON(int i) {
			return getToken(AddressParser.COLON, i);
		}
		public DomainLiteralContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_domainLiteral; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Consumes everything between the brackets as long as it is ATOM, DOT or COLON, so both dotted
	// and colon-separated forms pass.
	public final DomainLiteralContext domainLiteral() throws RecognitionException {
		DomainLiteralContext _localctx = new DomainLiteralContext(_ctx, getState());
		enterRule(_localctx, 22, RULE_domainLiteral);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(191);
			match(LBRACKET);
			setState(195);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ATOM) | (1L << DOT) | (1L << COLON))) != 0)) {
				{
				{
				setState(192);
				_la = _input.LA(1);
				if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ATOM) | (1L << DOT) | (1L << COLON))) != 0)) ) {
				_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				}
				}
				setState(197);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(198);
			match(RBRACKET);

			      String literal = _input.getText(_localctx.start, _input.LT(-1));
			      ((DomainLiteralContext)_localctx).literalAddress =  "[" + literal.substring(1, literal.length() - 1).trim() + "]";
			    
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CommentContext extends ParserRuleContext {
		public List<TerminalNode> LPAREN() { return getTokens(AddressParser.LPAREN); }
		public TerminalNode LPAREN(int i) {
			return getToken(AddressParser.LPAREN, i);
		}
		public List<TerminalNode> RPAREN() { return getTokens(AddressParser.RPAREN); }
		public TerminalNode RPAREN(int i) {
			return getToken(AddressParser.RPAREN, i);
		}
		public List<CommentContext> comment() {
			return getRuleContexts(CommentContext.class);
		}
		public CommentContext comment(int i) {
			return getRuleContext(CommentContext.class,i);
		}
		public CommentContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_comment; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches LPAREN, then any tokens other than parens or nested comments, then RPAREN. A comment
	// can hold any token type, so an '@' or '<' inside one never reaches the address rules.
	public final CommentContext comment() throws RecognitionException {
		CommentContext _localctx = new CommentContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_comment);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(201);
			match(LPAREN);
			setState(206);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << ENCODED_WORD) | (1L << QUOTED) | (1L << ATOM) | (1L << DOT) | (1L << AT) | (1L << LT) | (1L << GT) | (1L << COLON) | (1L << SEMI) | (1L << COMMA) | (1L << LBRACKET) | (1L << RBRACKET) | (1L << LPAREN) | (1L << WS) | (1L << OTHER))) != 0)) {
				{
				setState(204);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case ENCODED_WORD:
				case QUOTED:
				case ATOM:
				case DOT:
				case AT:
				case LT:
				case GT:
				case COLON:
				case SEMI:
				case COMMA:
				case LBRACKET:
				case RBRACKET:
				case WS:
				case OTHER:
					{
					setState(202);
					_la = _input.LA(1);
					// Types of zero or below, EOF among them, and both paren types are not
					// consumed here. Parens are handled by the nesting branch and the closing
					// match.
					if ( _la <= 0 || (_la==LPAREN || _la==RPAREN) ) {
					_errHandler.recoverInline(this);
					}
					else {
						if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
						_errHandler.reportMatch(this);
						consume();
					}
					}
					break;
				case LPAREN:
					{
					setState(203);
					comment();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				}
				setState(208);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(209);
			match(RPAREN);

			      // Only the outermost comment is recorded. Its text already contains any nested
			      // comments, so "(a (b) c)" records "a (b) c" once.
			      if (!(_localctx.getParent() instanceof CommentContext)) {
			        String text = _input.getText(_localctx.start, _input.LT(-1));
			        comments.add(text.substring(1, text.length() - 1));
			      }
			    
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class AtomContext extends ParserRuleContext {
		public TerminalNode ATOM() { return getToken(AddressParser.ATOM, 0); }
		public AtomContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_atom; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AtomContext atom() throws RecognitionException {
		AtomContext _localctx = new AtomContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_atom);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(212);
			match(ATOM);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class WordContext extends ParserRuleContext {
		public AtomContext atom() {
			return getRuleContext(AtomContext.class,0);
		}
		public QuotedStringContext quotedString() {
			return getRuleContext(QuotedStringContext.class,0);
		}
		public WordContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_word; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// Chosen by one token: ATOM or QUOTED. Anything else raises NoViableAltException.
	public final WordContext word() throws RecognitionException {
		WordContext _localctx = new WordContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_word);
		try {
			setState(216);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case ATOM:
				enterOuterAlt(_localctx, 1);
				{
				setState(214);
				atom();
				}
				break;
			case QUOTED:
				enterOuterAlt(_localctx, 2);
				{
				setState(215);
				quotedString();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ObsContext extends ParserRuleContext {
		public List<WordContext> word() {
			return getRuleContexts(WordContext.class);
		}
		public WordContext word(int i) {
			return getRuleContext(WordContext.class,i);
		}
		public List<TerminalNode> DOT() { return getTokens(AddressParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(AddressParser.DOT, i);
		}
		public ObsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_obs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).enterRule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RuleListener ) ((RuleListener)listener).exitRule(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof RuleVisitor ) return ((RuleVisitor<? extends T>)visitor).visitRule(this);
			else return visitor.visitChildren(this);
		}
	}

	// A word followed by any mix of dots and words. Unlike dotAtom, it accepts runs of dots, a
	// trailing dot and quoted parts, as in the tokens ATOM DOT DOT ATOM.
	public final ObsContext obs() throws RecognitionException {
		ObsContext _localctx = new ObsContext(_ctx, getState());
		enterRule(_localctx, 30, RULE_obs);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(218);
			word();
			setState(223);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << QUOTED) | (1L << ATOM) | (1L << DOT))) != 0)) {
				{
				setState(221);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case DOT:
					{
					setState(219);
					match(DOT);
					}
					break;
				case QUOTED:
				case ATOM:
					{
					setState(220);
					word();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				}
				setState(225);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// The parser's state machine in the form that ATNDeserializer reads. It is deserialized into
	// _ATN once, when the class loads.
	public static final String _serializedATN =
		"\3\u608b\ua72a\u8133\ub9ed\u417c\u3be7\u7786\u5964\3\22\u00e5\4\2\t\2"+
		"\4\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4\13"+
		"\t\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\3\2\7\2"+
		"$\n\2\f\2\16\2\'\13\2\3\2\3\2\3\2\3\3\7\3-\n\3\f\3\16\3\60\13\3\3\3\3"+
		"\3\7\3\64\n\3\f\3\16\3\67\13\3\3\3\3\3\3\3\3\4\3\4\3\4\3\4\3\4\3\4\5\4"+
		"B\n\4\3\5\3\5\3\5\3\5\3\5\3\5\3\5\3\5\3\5\3\5\3\5\7\5O\n\5\f\5\16\5R\13"+
		"\5\3\5\3\5\3\5\7\5W\n\5\f\5\16\5Z\13\5\3\5\3\5\7\5^\n\5\f\5\16\5a\13\5"+
		"\3\5\3\5\3\5\5\5f\n\5\3\6\3\6\3\6\7\6k\n\6\f\6\16\6n\13\6\3\6\3\6\7\6"+
		"r\n\6\f\6\16\6u\13\6\3\6\3\6\7\6y\n\6\f\6\16\6|\13\6\3\6\3\6\7\6\u0080"+
		"\n\6\f\6\16\6\u0083\13\6\3\6\5\6\u0086\n\6\3\6\7\6\u0089\n\6\f\6\16\6"+
		"\u008c\13\6\7\6\u008e\n\6\f\6\16\6\u0091\13\6\5\6\u0093\n\6\3\6\3\6\3"+
		"\6\3\7\3\7\3\7\3\7\3\7\3\7\5\7\u009e\n\7\3\b\3\b\7\b\u00a2\n\b\f\b\16"+
		"\b\u00a5\13\b\3\b\3\b\7\b\u00a9\n\b\f\b\16\b\u00ac\13\b\3\b\3\b\3\b\3"+
		"\t\3\t\3\t\5\t\u00b4\n\t\3\n\3\n\3\13\3\13\3\13\7\13\u00bb\n\13\f\13\16"+
		"\13\u00be\13\13\3\f\3\f\3\r\3\r\7\r\u00c4\n\r\f\r\16\r\u00c7\13\r\3\r"+
		"\3\r\3\r\3\16\3\16\3\16\7\16\u00cf\n\16\f\16\16\16\u00d2\13\16\3\16\3"+
		"\16\3\16\3\17\3\17\3\20\3\20\5\20\u00db\n\20\3\21\3\21\3\21\7\21\u00e0"+
		"\n\21\f\21\16\21\u00e3\13\21\3\21\2\2\22\2\4\6\b\n\f\16\20\22\24\26\30"+
		"\32\34\36 \2\4\4\2\5\6\n\n\3\2\17\20\2\u00f4\2%\3\2\2\2\4.\3\2\2\2\6A"+
		"\3\2\2\2\be\3\2\2\2\nl\3\2\2\2\f\u009d\3\2\2\2\16\u009f\3\2\2\2\20\u00b3"+
		"\3\2\2\2\22\u00b5\3\2\2\2\24\u00b7\3\2\2\2\26\u00bf\3\2\2\2\30\u00c1\3"+
		"\2\2\2\32\u00cb\3\2\2\2\34\u00d6\3\2\2\2\36\u00da\3\2\2\2 \u00dc\3\2\2"+
		"\2\"$\5\32\16\2#\"\3\2\2\2$\'\3\2\2\2%#\3\2\2\2%&\3\2\2\2&(\3\2\2\2\'"+
		"%\3\2\2\2()\5\6\4\2)*\b\2\1\2*\3\3\2\2\2+-\5\32\16\2,+\3\2\2\2-\60\3\2"+
		"\2\2.,\3\2\2\2./\3\2\2\2/\61\3\2\2\2\60.\3\2\2\2\61\65\5\6\4\2\62\64\5"+
		"\32\16\2\63\62\3\2\2\2\64\67\3\2\2\2\65\63\3\2\2\2\65\66\3\2\2\2\668\3"+
		"\2\2\2\67\65\3\2\2\289\7\2\2\39:\b\3\1\2:\5\3\2\2\2;<\5\b\5\2<=\b\4\1"+
		"\2=B\3\2\2\2>?\5\n\6\2?@\b\4\1\2@B\3\2\2\2A;\3\2\2\2A>\3\2\2\2B\7\3\2"+
		"\2\2CD\5\16\b\2DE\b\5\1\2Ef\3\2\2\2FP\b\5\1\2GH\5\36\20\2HI\b\5\1\2IO"+
		"\3\2\2\2JK\5\26\f\2KL\b\5\1\2LO\3\2\2\2MO\5\32\16\2NG\3\2\2\2NJ\3\2\2"+
		"\2NM\3\2\2\2OR\3\2\2\2PN\3\2\2\2PQ\3\2\2\2QS\3\2\2\2RP\3\2\2\2ST\b\5\1"+
		"\2TX\7\b\2\2UW\5\32\16\2VU\3\2\2\2WZ\3\2\2\2XV\3\2\2\2XY\3\2\2\2Y[\3\2"+
		"\2\2ZX\3\2\2\2[_\5\16\b\2\\^\5\32\16\2]\\\3\2\2\2^a\3\2\2\2_]\3\2\2\2"+
		"_`\3\2\2\2`b\3\2\2\2a_\3\2\2\2bc\7\t\2\2cd\b\5\1\2df\3\2\2\2eC\3\2\2\2"+
		"eF\3\2\2\2f\t\3\2\2\2gk\5\36\20\2hk\5\26\f\2ik\5\32\16\2jg\3\2\2\2jh\3"+
		"\2\2\2ji\3\2\2\2kn\3\2\2\2lj\3\2\2\2lm\3\2\2\2mo\3\2\2\2nl\3\2\2\2os\7"+
		"\n\2\2pr\5\32\16\2qp\3\2\2\2ru\3\2\2\2sq\3\2\2\2st\3\2\2\2t\u0092\3\2"+
		"\2\2us\3\2\2\2vz\5\b\5\2wy\5\32\16\2xw\3\2\2\2y|\3\2\2\2zx\3\2\2\2z{\3"+
		"\2\2\2{\u008f\3\2\2\2|z\3\2\2\2}\u0081\7\f\2\2~\u0080\5\32\16\2\177~\3"+
		"\2\2\2\u0080\u0083\3\2\2\2\u0081\177\3\2\2\2\u0081\u0082\3\2\2\2\u0082"+
		"\u0085\3\2\2\2\u0083\u0081\3\2\2\2\u0084\u0086\5\b\5\2\u0085\u0084\3\2"+
		"\2\2\u0085\u0086\3\2\2\2\u0086\u008a\3\2\2\2\u0087\u0089\5\32\16\2\u0088"+
		"\u0087\3\2\2\2\u0089\u008c\3\2\2\2\u008a\u0088\3\2\2\2\u008a\u008b\3\2"+
		"\2\2\u008b\u008e\3\2\2\2\u008c\u008a\3\2\2\2\u008d}\3\2\2\2\u008e\u0091"+
		"\3\2\2\2\u008f\u008d\3\2\2\2\u008f\u0090\3\2\2\2\u0090\u0093\3\2\2\2\u0091"+
		"\u008f\3\2\2\2\u0092v\3\2\2\2\u0092\u0093\3\2\2\2\u0093\u0094\3\2\2\2"+
		"\u0094\u0095\7\13\2\2\u0095\u0096\b\6\1\2\u0096\13\3\2\2\2\u0097\u0098"+
		"\5\24\13\2\u0098\u0099\b\7\1\2\u0099\u009e\3\2\2\2\u009a\u009b\5\30\r"+
		"\2\u009b\u009c\b\7\1\2\u009c\u009e\3\2\2\2\u009d\u0097\3\2\2\2\u009d\u009a"+
		"\3\2\2\2\u009e\r\3\2\2\2\u009f\u00a3\5\20\t\2\u00a0\u00a2\5\32\16\2\u00a1"+
		"\u00a0\3\2\2\2\u00a2\u00a5\3\2\2\2\u00a3\u00a1\3\2\2\2\u00a3\u00a4\3\2"+
		"\2\2\u00a4\u00a6\3\2\2\2\u00a5\u00a3\3\2\2\2\u00a6\u00aa\7\7\2\2\u00a7"+
		"\u00a9\5\32\16\2\u00a8\u00a7\3\2\2\2\u00a9\u00ac\3\2\2\2\u00aa\u00a8\3"+
		"\2\2\2\u00aa\u00ab\3\2\2\2\u00ab\u00ad\3\2\2\2\u00ac\u00aa\3\2\2\2\u00ad"+
		"\u00ae\5\f\7\2\u00ae\u00af\b\b\1\2\u00af\17\3\2\2\2\u00b0\u00b4\5\24\13"+
		"\2\u00b1\u00b4\5\22\n\2\u00b2\u00b4\5 \21\2\u00b3\u00b0\3\2\2\2\u00b3"+
		"\u00b1\3\2\2\2\u00b3\u00b2\3\2\2\2\u00b4\21\3\2\2\2\u00b5\u00b6\7\4\2"+
		"\2\u00b6\23\3\2\2\2\u00b7\u00bc\5\34\17\2\u00b8\u00b9\7\6\2\2\u00b9\u00bb"+
		"\5\34\17\2\u00ba\u00b8\3\2\2\2\u00bb\u00be\3\2\2\2\u00bc\u00ba\3\2\2\2"+
		"\u00bc\u00bd\3\2\2\2\u00bd\25\3\2\2\2\u00be\u00bc\3\2\2\2\u00bf\u00c0"+
		"\7\3\2\2\u00c0\27\3\2\2\2\u00c1\u00c5\7\r\2\2\u00c2\u00c4\t\2\2\2\u00c3"+
		"\u00c2\3\2\2\2\u00c4\u00c7\3\2\2\2\u00c5\u00c3\3\2\2\2\u00c5\u00c6\3\2"+
		"\2\2\u00c6\u00c8\3\2\2\2\u00c7\u00c5\3\2\2\2\u00c8\u00c9\7\16\2\2\u00c9"+
		"\u00ca\b\r\1\2\u00ca\31\3\2\2\2\u00cb\u00d0\7\17\2\2\u00cc\u00cf\n\3\2"+
		"\2\u00cd\u00cf\5\32\16\2\u00ce\u00cc\3\2\2\2\u00ce\u00cd\3\2\2\2\u00cf"+
		"\u00d2\3\2\2\2\u00d0\u00ce\3\2\2\2\u00d0\u00d1\3\2\2\2\u00d1\u00d3\3\2"+
		"\2\2\u00d2\u00d0\3\2\2\2\u00d3\u00d4\7\20\2\2\u00d4\u00d5\b\16\1\2\u00d5"+
		"\33\3\2\2\2\u00d6\u00d7\7\5\2\2\u00d7\35\3\2\2\2\u00d8\u00db\5\34\17\2"+
		"\u00d9\u00db\5\22\n\2\u00da\u00d8\3\2\2\2\u00da\u00d9\3\2\2\2\u00db\37"+
		"\3\2\2\2\u00dc\u00e1\5\36\20\2\u00dd\u00e0\7\6\2\2\u00de\u00e0\5\36\20"+
		"\2\u00df\u00dd\3\2\2\2\u00df\u00de\3\2\2\2\u00e0\u00e3\3\2\2\2\u00e1\u00df"+
		"\3\2\2\2\u00e1\u00e2\3\2\2\2\u00e2!\3\2\2\2\u00e3\u00e1\3\2\2\2\37%.\65"+
		"ANPX_ejlsz\u0081\u0085\u008a\u008f\u0092\u009d\u00a3\u00aa\u00b3\u00bc"+
		"\u00c5\u00ce\u00d0\u00da\u00df\u00e1";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		// Must come after _ATN is assigned, since static initializers run in text order. It gives
		// each decision an empty DFA that all parsers share.
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
