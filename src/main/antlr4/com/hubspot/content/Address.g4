/*
 * Email address grammar (RFC 5322 address, mailbox, group and addr-spec, with RFC 2047 encoded
 * words in display names). The entry rules return the AddressParts of the first mailbox:
 * parseStrict must consume the whole input, parseLenient stops after the first address. Comments
 * anywhere in the parsed text are added to the result. Whitespace is kept on a hidden channel, so
 * rule text still contains it.
 *
 * The Java parser and lexer in com.hubspot.content are generated from this file with ANTLR 4.7.2
 * (antlr4 -package com.hubspot.content -listener -visitor); the generated listener and visitor
 * hooks are then pointed at RuleListener and RuleVisitor (enterRule/exitRule/visitRule for each
 * rule below the two entry rules).
 */
grammar Address;

@parser::members {
  private final java.util.List<String> comments = new java.util.ArrayList<>();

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
    StringBuilder text = new StringBuilder();
    boolean pendingSpace = false;
    int previousType = -1;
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
      if (pendingSpace && text.length() > 0
          && !(previousType == ENCODED_WORD && token.getType() == ENCODED_WORD)) {
        text.append(' ');
      }
      pendingSpace = false;
      text.append(token.getType() == ENCODED_WORD
          ? AddressParts.decodeEncodedWord(token.getText())
          : token.getText());
      previousType = token.getType();
    }
    return text.toString();
  }
}

parseLenient returns [AddressParts parts]
  : comment* address { $parts = withComments($address.parts); }
  ;

parseStrict returns [AddressParts parts]
  : comment* address comment* EOF { $parts = withComments($address.parts); }
  ;

address returns [AddressParts parts]
  : mailbox { $parts = $mailbox.parts; }
  | group { $parts = $group.parts; }
  ;

mailbox returns [AddressParts parts]
locals [Token phraseStart, Token phraseStop, int phraseTokens]
@init { $parts = new AddressParts(); }
  : addrSpec { $parts.merge($addrSpec.parts); }
  | { $phraseStart = _input.LT(1); }
    ( word { $phraseTokens++; } | encodedWord { $phraseTokens++; } | comment )*
    { $phraseStop = _input.LT(-1); }
    LT comment* addrSpec comment* GT
    {
      $parts.merge($addrSpec.parts);
      if ($phraseTokens == 1 && $phraseStart.getType() == QUOTED && $phraseStart == $phraseStop) {
        $parts.setQuotedPersonal($phraseStart.getText());
      } else if ($phraseTokens > 0) {
        $parts.setEncodedPersonal(phraseText($phraseStart, $phraseStop));
      }
    }
  ;

group returns [AddressParts parts]
  : ( word | encodedWord | comment )* COLON comment*
    ( first=mailbox comment* ( COMMA comment* mailbox? comment* )* )? SEMI
    { $parts = _localctx.first != null ? _localctx.first.parts : new AddressParts(); }
  ;

domain returns [AddressParts parts]
@init { $parts = new AddressParts(); }
  : dotAtom { $parts.setDomain($dotAtom.text); }
  | domainLiteral { $parts.setIpAddress($domainLiteral.literalAddress); }
  ;

addrSpec returns [AddressParts parts]
@init { $parts = new AddressParts(); }
  : localPart comment* AT comment* domain
    {
      $parts.setLocalPart($localPart.text);
      $parts.merge($domain.parts);
    }
  ;

localPart
  : dotAtom
  | quotedString
  | obs
  ;

quotedString
  : QUOTED
  ;

dotAtom
  : atom ( DOT atom )*
  ;

encodedWord
  : ENCODED_WORD
  ;

domainLiteral returns [String literalAddress]
  : LBRACKET ( ATOM | DOT | COLON )* RBRACKET
    {
      String literal = $text;
      $literalAddress = "[" + literal.substring(1, literal.length() - 1).trim() + "]";
    }
  ;

comment
  : LPAREN ( ~( LPAREN | RPAREN ) | comment )* RPAREN
    {
      if (!(_localctx.getParent() instanceof CommentContext)) {
        String text = $text;
        comments.add(text.substring(1, text.length() - 1));
      }
    }
  ;

atom
  : ATOM
  ;

word
  : atom
  | quotedString
  ;

// obsolete local part (RFC 5322 obs-local-part), also taking empty and trailing dot parts
obs
  : word ( DOT | word )*
  ;

ENCODED_WORD : '=?' ~[?\u0000-\u0020]+ '?' [bBqQ] '?' ~[?\u0000-\u0020]* '?=' ;
QUOTED       : '"' ( '\\' . | ~["\\] )* '"' ;
ATOM         : ATEXT+ ;
DOT          : '.' ;
AT           : '@' ;
LT           : '<' ;
GT           : '>' ;
COLON        : ':' ;
SEMI         : ';' ;
COMMA        : ',' ;
LBRACKET     : '[' ;
RBRACKET     : ']' ;
LPAREN       : '(' ;
RPAREN       : ')' ;
WS           : [ \t\r\n]+ -> channel(HIDDEN) ;
OTHER        : . ;

fragment ATEXT : [a-zA-Z0-9!#$%&'*+/=?^_`{|}~-] | [\u0080-\uFFFF] ;
