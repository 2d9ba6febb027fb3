// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.el;

import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.util.ObjectTruthValue;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The few filters the engine has itself: default, escape (e), safe, lower, upper, trim, length, join, replace, string, int. */
final class BuiltinFilters {
  private BuiltinFilters() {
  }

  static Object apply(JinjavaInterpreter interpreter, String name, Object value, List<Object> args) {
    switch (name) {
      case "default":
        boolean falsy = args.size() > 1 && ObjectTruthValue.evaluate(args.get(1));
        return value == null || (falsy && !ObjectTruthValue.evaluate(value)) ? arg(args, 0, "") : value;
      case "escape":
      case "e":
        return escape(Operators.str(value));
      // safe gives back a plain String in this stub, unlike Jinjava, whose safe filter wraps the
      // value in a SafeString that marks it as already escaped.
      case "safe":
      case "string":
        return value == null ? null : Operators.str(value);
      case "lower":
        return Operators.str(value).toLowerCase(Locale.ROOT);
      case "upper":
        return Operators.str(value).toUpperCase(Locale.ROOT);
      case "trim":
        return Operators.str(value).trim();
      case "length":
        if (value instanceof String) {
          return ((String) value).length();
        }
        return value instanceof Map ? ((Map<?, ?>) value).size() : Operators.asList(value).size();
      case "join":
        StringBuilder sb = new StringBuilder();
        String separator = Operators.str(arg(args, 0, ""));
        boolean first = true;
        for (Object o : Operators.asList(value)) {
          sb.append(first ? "" : separator).append(Operators.str(o));
          first = false;
        }
        return sb.toString();
      case "replace":
        return Operators.str(value).replace(Operators.str(arg(args, 0, "")), Operators.str(arg(args, 1, "")));
      case "int":
        try {
          return (int) Double.parseDouble(Operators.str(value).trim());
        } catch (NumberFormatException e) {
          return arg(args, 0, 0);
        }
      default:
        interpreter.addError(new TemplateError(TemplateError.ErrorType.FATAL, TemplateError.ErrorReason.UNKNOWN,
            TemplateError.ErrorItem.OTHER, "Unknown filter: " + name, name, interpreter.getLineNumber(), null, null, null));
        return value;
    }
  }

  private static Object arg(List<Object> args, int index, Object otherwise) {
    return args.size() > index ? args.get(index) : otherwise;
  }

  private static String escape(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
