// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.el;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.TemplateSyntaxException;
import com.hubspot.jinjava.lib.filter.Filter;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;
import com.hubspot.jinjava.util.ObjectTruthValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small hand-written expression parser. Grammar, loosest first: "a if c else b"; or; and; not;
 * comparisons (== != < <= > >= in, not in, is [not] test); ~; + -; * / // %; unary - +;
 * filters x|name(args); x.name, x.name(args), x[i]; literals (strings, numbers, true/false/none in
 * either case, [lists], {maps}), variables, and function calls name(args) or ns:name(args).
 */
public final class ExpressionParser {
  private final String src;
  private final int line;
  private int pos;

  private ExpressionParser(String src, int line) {
    this.src = src;
    this.line = line;
  }

  public static Expression parse(String source, int line) {
    ExpressionParser p = new ExpressionParser(source == null ? "" : source, line);
    p.skip();
    if (p.pos >= p.src.length()) {
      throw p.error("Empty expression");
    }
    Expression e = p.ternary();
    p.skip();
    if (p.pos < p.src.length()) {
      throw p.error("Unexpected '" + p.src.substring(p.pos) + "'");
    }
    return e;
  }

  private TemplateSyntaxException error(String message) {
    return new TemplateSyntaxException(src, message + " in expression: " + src, line);
  }

  private void skip() {
    while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
      pos++;
    }
  }

  private boolean peek(String s) {
    skip();
    return src.startsWith(s, pos);
  }

  private boolean eat(String s) {
    if (peek(s)) {
      pos += s.length();
      return true;
    }
    return false;
  }

  private void expect(String s) {
    if (!eat(s)) {
      throw error("Expected '" + s + "'");
    }
  }

  /** Eats a keyword only when it stands alone, not as the start of a longer name. */
  private boolean eatWord(String w) {
    skip();
    int end = pos + w.length();
    if (src.startsWith(w, pos) && (end >= src.length() || !isNameChar(src.charAt(end)))) {
      pos = end;
      return true;
    }
    return false;
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  private String name() {
    skip();
    int start = pos;
    while (pos < src.length() && isNameChar(src.charAt(pos))) {
      pos++;
    }
    if (start == pos || Character.isDigit(src.charAt(start))) {
      throw error("Expected a name");
    }
    return src.substring(start, pos);
  }

  private Expression ternary() {
    Expression value = or();
    int save = pos;
    if (eatWord("if")) {
      Expression cond = or();
      Expression other = eatWord("else") ? ternary() : i -> null;
      return i -> ObjectTruthValue.evaluate(cond.eval(i)) ? value.eval(i) : other.eval(i);
    }
    pos = save;
    return value;
  }

  /**
   * Only the words or, and and not are read as logical operators here, unlike Jinjava, whose EL
   * also accepts ||, && and !, so an expression using those symbols fails to parse in this stub.
   */
  private Expression or() {
    Expression left = and();
    while (eatWord("or")) {
      Expression l = left;
      Expression r = and();
      left = i -> {
        Object v = l.eval(i);
        return ObjectTruthValue.evaluate(v) ? v : r.eval(i);
      };
    }
    return left;
  }

  private Expression and() {
    Expression left = not();
    while (eatWord("and")) {
      Expression l = left;
      Expression r = not();
      left = i -> {
        Object v = l.eval(i);
        return ObjectTruthValue.evaluate(v) ? r.eval(i) : v;
      };
    }
    return left;
  }

  private Expression not() {
    if (eatWord("not")) {
      Expression e = not();
      return i -> !ObjectTruthValue.evaluate(e.eval(i));
    }
    return comparison();
  }

  private Expression comparison() {
    Expression left = concat();
    while (true) {
      int save = pos;
      String op;
      if (eat("==")) {
        op = "==";
      } else if (eat("!=")) {
        op = "!=";
      } else if (eat("<=")) {
        op = "<=";
      } else if (eat(">=")) {
        op = ">=";
      } else if (eat("<")) {
        op = "<";
      } else if (eat(">")) {
        op = ">";
      } else if (eatWord("in")) {
        op = "in";
      } else if (eatWord("not") && eatWord("in")) {
        op = "not in";
      } else if (eatWord("is")) {
        pos = save;
        left = test(left);
        continue;
      } else {
        pos = save;
        return left;
      }
      Expression l = left;
      Expression r = concat();
      String o = op;
      left = i -> Operators.compare(o, l.eval(i), r.eval(i));
    }
  }

  private Expression test(Expression value) {
    eatWord("is");
    boolean negate = eatWord("not");
    String test = name();
    Expression t;
    switch (test) {
      case "defined":
        t = i -> value.eval(i) != null;
        break;
      case "undefined":
        t = i -> value.eval(i) == null;
        break;
      case "none":
        t = i -> value.eval(i) == null;
        break;
      case "string":
        t = i -> value.eval(i) instanceof String;
        break;
      case "number":
        t = i -> value.eval(i) instanceof Number;
        break;
      // This stub knows only these five tests and throws on any other name, unlike Jinjava, which
      // also has tests such as even, odd and divisibleby.
      default:
        throw error("Unknown test '" + test + "'");
    }
    return negate ? i -> !(Boolean) t.eval(i) : t;
  }

  private Expression concat() {
    Expression left = additive();
    while (peek("~")) {
      pos++;
      Expression l = left;
      Expression r = additive();
      left = i -> Operators.str(l.eval(i)) + Operators.str(r.eval(i));
    }
    return left;
  }

  private Expression additive() {
    Expression left = multiplicative();
    while (true) {
      String op = peek("+") ? "+" : peek("-") ? "-" : null;
      if (op == null) {
        return left;
      }
      pos++;
      Expression l = left;
      Expression r = multiplicative();
      left = i -> Operators.arithmetic(op, l.eval(i), r.eval(i));
    }
  }

  private Expression multiplicative() {
    Expression left = unary();
    while (true) {
      String op = peek("//") ? "//" : peek("*") ? "*" : peek("/") ? "/" : peek("%") ? "%" : null;
      if (op == null) {
        return left;
      }
      pos += op.length();
      Expression l = left;
      Expression r = unary();
      left = i -> Operators.arithmetic(op, l.eval(i), r.eval(i));
    }
  }

  private Expression unary() {
    if (eat("-")) {
      Expression e = unary();
      return i -> Operators.arithmetic("-", 0, e.eval(i));
    }
    if (eat("+")) {
      return unary();
    }
    return filtered();
  }

  private Expression filtered() {
    Expression value = postfix();
    while (peek("|") && !peek("||")) {
      pos++;
      String name = name();
      List<Expression> args = peek("(") ? args(")") : new ArrayList<>();
      Expression v = value;
      value = i -> filter(i, name, v.eval(i), evalAll(args, i));
    }
    return value;
  }

  private static Object filter(JinjavaInterpreter i, String name, Object value, List<Object> args) {
    Filter filter = i.getContext().getFilter(name);
    if (filter != null) {
      String[] strings = new String[args.size()];
      for (int k = 0; k < strings.length; k++) {
        strings[k] = args.get(k) == null ? null : String.valueOf(args.get(k));
      }
      return filter.filter(value, i, strings);
    }
    return BuiltinFilters.apply(i, name, value, args);
  }

  private Expression postfix() {
    Expression value = primary();
    while (true) {
      if (eat(".")) {
        String name = name();
        Expression target = value;
        if (peek("(")) {
          List<Expression> args = args(")");
          value = i -> Operators.call(target.eval(i), name, evalAll(args, i));
        } else {
          value = i -> Operators.property(target.eval(i), name);
        }
      } else if (peek("[")) {
        pos++;
        Expression index = ternary();
        expect("]");
        Expression target = value;
        value = i -> Operators.index(target.eval(i), index.eval(i));
      } else {
        return value;
      }
    }
  }

  private List<Expression> args(String close) {
    expect(close.equals(")") ? "(" : "[");
    List<Expression> args = new ArrayList<>();
    if (eat(close)) {
      return args;
    }
    do {
      if (peek(close)) {
        break;
      }
      args.add(ternary());
    } while (eat(","));
    expect(close);
    return args;
  }

  private static List<Object> evalAll(List<Expression> args, JinjavaInterpreter i) {
    List<Object> values = new ArrayList<>();
    for (Expression e : args) {
      values.add(e.eval(i));
    }
    return values;
  }

  private Expression primary() {
    skip();
    if (pos >= src.length()) {
      throw error("Unexpected end");
    }
    char c = src.charAt(pos);
    if (c == '(') {
      pos++;
      Expression e = ternary();
      expect(")");
      return e;
    }
    if (c == '[') {
      List<Expression> items = args("]");
      return i -> evalAll(items, i);
    }
    if (c == '{') {
      pos++;
      List<Expression[]> entries = new ArrayList<>();
      if (!eat("}")) {
        do {
          if (peek("}")) {
            break;
          }
          skip();
          Expression key;
          if (pos < src.length() && isNameChar(src.charAt(pos)) && !Character.isDigit(src.charAt(pos))) {
            String k = name();
            key = i -> k;
          } else {
            key = primary();
          }
          if (!eat(":")) {
            expect("=");
          }
          entries.add(new Expression[] {key, ternary()});
        } while (eat(","));
        expect("}");
      }
      return i -> {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Expression[] e : entries) {
          map.put(Operators.str(e[0].eval(i)), e[1].eval(i));
        }
        return map;
      };
    }
    if (c == '"' || c == '\'') {
      String s = string(c);
      return i -> s;
    }
    if (Character.isDigit(c)) {
      Number n = number();
      return i -> n;
    }
    String name = name();
    switch (name) {
      case "true":
      case "True":
        return i -> Boolean.TRUE;
      case "false":
      case "False":
        return i -> Boolean.FALSE;
      case "none":
      case "None":
      case "null":
        return i -> null;
      default:
        break;
    }
    String key = ":" + name;
    if (peek(":") && pos + 1 < src.length() && Character.isLetter(src.charAt(pos + 1))) {
      pos++;
      key = name + ":" + name();
    }
    if (peek("(")) {
      List<Expression> args = args(")");
      String fn = key;
      return i -> function(i, fn, evalAll(args, i));
    }
    return i -> i.getContext().get(name);
  }

  private static Object function(JinjavaInterpreter i, String key, List<Object> args) {
    ELFunctionDefinition fn = i.getContext().getFunction(key);
    if (fn == null) {
      String name = key.startsWith(":") ? key.substring(1) : key;
      i.addError(new TemplateError(TemplateError.ErrorType.FATAL, TemplateError.ErrorReason.UNKNOWN,
          TemplateError.ErrorItem.FUNCTION, "Unknown function: " + name, name, i.getLineNumber(), null, null, null));
      return null;
    }
    return fn.invoke(args);
  }

  private String string(char quote) {
    StringBuilder sb = new StringBuilder();
    pos++;
    while (pos < src.length()) {
      char c = src.charAt(pos++);
      if (c == quote) {
        return sb.toString();
      }
      if (c == '\\' && pos < src.length()) {
        char e = src.charAt(pos++);
        switch (e) {
          case 'n':
            sb.append('\n');
            break;
          case 't':
            sb.append('\t');
            break;
          case 'r':
            sb.append('\r');
            break;
          default:
            sb.append(e);
        }
      } else {
        sb.append(c);
      }
    }
    throw error("Unclosed string");
  }

  /**
   * Only digits with an optional fraction are read here, so an exponent form such as 1e3 stops
   * after the 1 and the parse then fails on the rest, unlike Jinjava's EL, whose floating literals
   * may carry an exponent.
   */
  private Number number() {
    int start = pos;
    while (pos < src.length() && Character.isDigit(src.charAt(pos))) {
      pos++;
    }
    if (pos + 1 < src.length() && src.charAt(pos) == '.' && Character.isDigit(src.charAt(pos + 1))) {
      pos++;
      while (pos < src.length() && Character.isDigit(src.charAt(pos))) {
        pos++;
      }
      return Double.valueOf(src.substring(start, pos));
    }
    long l = Long.parseLong(src.substring(start, pos));
    return l == (int) l ? (Number) (int) l : (Number) l;
  }
}
