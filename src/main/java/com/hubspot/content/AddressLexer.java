// Generated from Address.g4 by ANTLR 4.7.2 (src/main/antlr4/com/hubspot/content/Address.g4).
package com.hubspot.content;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.misc.*;

/**
 * Splits address text into the sixteen token types that AddressParser consumes. Rule names,
 * literal names and symbolic names are kept in parallel arrays indexed by rule or token type. The
 * matching itself is driven by the state machine held in _serializedATN, not by hand-written Java
 * code.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class AddressLexer extends Lexer {
	static { RuntimeMetaData.checkVersion("4.7.2", RuntimeMetaData.VERSION); }

	// One DFA per lexer decision, shared by every AddressLexer instance, so prediction states
	// learned while lexing one input are reused for the next. It is filled in the static block at
	// the end of the class.
	protected static final DFA[] _decisionToDFA;
	// Prediction context cache shared by all instances. It is handed to each lexer's interpreter
	// in the constructor.
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Token type numbers. They must equal the constants in AddressParser, because the parser
	// compares token types against its own copy. Zero is not used, and neither ATEXT nor any other
	// rule beyond OTHER gets a type.
	public static final int
		ENCODED_WORD=1, QUOTED=2, ATOM=3, DOT=4, AT=5, LT=6, GT=7, COLON=8, SEMI=9, 
		COMMA=10, LBRACKET=11, RBRACKET=12, LPAREN=13, RPAREN=14, WS=15, OTHER=16;
	public static String[] channelNames = {
		"DEFAULT_TOKEN_CHANNEL", "HIDDEN"
	};

	public static String[] modeNames = {
		"DEFAULT_MODE"
	};

	// Indexed by rule number. The list has seventeen entries against sixteen token types because
	// ATEXT is a rule with no token type of its own.
	private static String[] makeRuleNames() {
		return new String[] {
			"ENCODED_WORD", "QUOTED", "ATOM", "DOT", "AT", "LT", "GT", "COLON", "SEMI", 
			"COMMA", "LBRACKET", "RBRACKET", "LPAREN", "RPAREN", "WS", "OTHER", "ATEXT"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	// Indexed by token type. Entries are null for the types with no fixed text, and the array
	// stops at RPAREN, so WS and OTHER fall outside it.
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
		// For each type, takes the literal name if there is one, otherwise the symbolic name,
		// otherwise "<INVALID>". Index 0 has neither, so it ends up "<INVALID>"; type 4 becomes
		// "'.'" and type 15 becomes "WS".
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


	// Builds the interpreter over the class-wide ATN, DFA array and context cache, so every
	// instance shares what any of them has learned.
	public AddressLexer(CharStream input) {
		super(input);
		_interp = new LexerATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@Override
	public String getGrammarFileName() { return "Address.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public String[] getChannelNames() { return channelNames; }

	@Override
	public String[] getModeNames() { return modeNames; }

	@Override
	public ATN getATN() { return _ATN; }

	// The lexer's state machine in the form that ATNDeserializer reads. It is turned into _ATN
	// once, when the class loads.
	public static final String _serializedATN =
		"\3\u608b\ua72a\u8133\ub9ed\u417c\u3be7\u7786\u5964\2\22k\b\1\4\2\t\2\4"+
		"\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4\13\t"+
		"\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\4\22\t\22"+
		"\3\2\3\2\3\2\3\2\6\2*\n\2\r\2\16\2+\3\2\3\2\3\2\3\2\7\2\62\n\2\f\2\16"+
		"\2\65\13\2\3\2\3\2\3\2\3\3\3\3\3\3\3\3\7\3>\n\3\f\3\16\3A\13\3\3\3\3\3"+
		"\3\4\6\4F\n\4\r\4\16\4G\3\5\3\5\3\6\3\6\3\7\3\7\3\b\3\b\3\t\3\t\3\n\3"+
		"\n\3\13\3\13\3\f\3\f\3\r\3\r\3\16\3\16\3\17\3\17\3\20\6\20a\n\20\r\20"+
		"\16\20b\3\20\3\20\3\21\3\21\3\22\5\22j\n\22\2\2\23\3\3\5\4\7\5\t\6\13"+
		"\7\r\b\17\t\21\n\23\13\25\f\27\r\31\16\33\17\35\20\37\21!\22#\2\3\2\7"+
		"\4\2\2\"AA\6\2DDSSddss\4\2$$^^\5\2\13\f\17\17\"\"\f\2##%),-//\61;??AA"+
		"C\\`\u0080\u0082\1\2o\2\3\3\2\2\2\2\5\3\2\2\2\2\7\3\2\2\2\2\t\3\2\2\2"+
		"\2\13\3\2\2\2\2\r\3\2\2\2\2\17\3\2\2\2\2\21\3\2\2\2\2\23\3\2\2\2\2\25"+
		"\3\2\2\2\2\27\3\2\2\2\2\31\3\2\2\2\2\33\3\2\2\2\2\35\3\2\2\2\2\37\3\2"+
		"\2\2\2!\3\2\2\2\3%\3\2\2\2\59\3\2\2\2\7E\3\2\2\2\tI\3\2\2\2\13K\3\2\2"+
		"\2\rM\3\2\2\2\17O\3\2\2\2\21Q\3\2\2\2\23S\3\2\2\2\25U\3\2\2\2\27W\3\2"+
		"\2\2\31Y\3\2\2\2\33[\3\2\2\2\35]\3\2\2\2\37`\3\2\2\2!f\3\2\2\2#i\3\2\2"+
		"\2%&\7?\2\2&\'\7A\2\2\')\3\2\2\2(*\n\2\2\2)(\3\2\2\2*+\3\2\2\2+)\3\2\2"+
		"\2+,\3\2\2\2,-\3\2\2\2-.\7A\2\2./\t\3\2\2/\63\7A\2\2\60\62\n\2\2\2\61"+
		"\60\3\2\2\2\62\65\3\2\2\2\63\61\3\2\2\2\63\64\3\2\2\2\64\66\3\2\2\2\65"+
		"\63\3\2\2\2\66\67\7A\2\2\678\7?\2\28\4\3\2\2\29?\7$\2\2:;\7^\2\2;>\13"+
		"\2\2\2<>\n\4\2\2=:\3\2\2\2=<\3\2\2\2>A\3\2\2\2?=\3\2\2\2?@\3\2\2\2@B\3"+
		"\2\2\2A?\3\2\2\2BC\7$\2\2C\6\3\2\2\2DF\5#\22\2ED\3\2\2\2FG\3\2\2\2GE\3"+
		"\2\2\2GH\3\2\2\2H\b\3\2\2\2IJ\7\60\2\2J\n\3\2\2\2KL\7B\2\2L\f\3\2\2\2"+
		"MN\7>\2\2N\16\3\2\2\2OP\7@\2\2P\20\3\2\2\2QR\7<\2\2R\22\3\2\2\2ST\7=\2"+
		"\2T\24\3\2\2\2UV\7.\2\2V\26\3\2\2\2WX\7]\2\2X\30\3\2\2\2YZ\7_\2\2Z\32"+
		"\3\2\2\2[\\\7*\2\2\\\34\3\2\2\2]^\7+\2\2^\36\3\2\2\2_a\t\5\2\2`_\3\2\2"+
		"\2ab\3\2\2\2b`\3\2\2\2bc\3\2\2\2cd\3\2\2\2de\b\20\2\2e \3\2\2\2fg\13\2"+
		"\2\2g\"\3\2\2\2hj\t\6\2\2ih\3\2\2\2j$\3\2\2\2\n\2+\63=?Gbi\3\2\3\2";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		// Must come after _ATN is assigned, and static initializers run in text order. Each
		// decision state of the ATN gets its own empty DFA, numbered as the interpreter expects.
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
