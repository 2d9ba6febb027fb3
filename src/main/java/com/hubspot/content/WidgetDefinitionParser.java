package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.util.ForLoop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Parses a {@code widget} tag into a {@link WidgetDefinition}
 */
public class WidgetDefinitionParser {
  // tag types whose widget names are not prefixed with the parent widget name
  private static final Set<String> GLOBAL_TYPES = ImmutableSet.of("global_module", "global_widget", "widget_attribute", "targeted_widget_attribute");

  private String tagName;
  private int line;
  private String source;
  private JinjavaInterpreter interpreter;
  private String name;
  private Map<String, Object> params;

  private int pos;
  private int len;

  public WidgetDefinitionParser(Node node, String source, JinjavaInterpreter interpreter) {
    this.tagName = node.getName();
    this.line = node.getLineNumber();
    this.source = source;
    this.interpreter = interpreter;
    this.params = new HashMap<>();

    // This is set before the tag's params are parsed into the same map, so a tag param with this
    // key replaces it.
    if (interpreter.getContext() != null) {
      params.put(WidgetDefinition.PARENT_WIDGET_CONTAINER, interpreter.getContext().get("container_name"));
    }
  }

  public WidgetDefinition build() {
    String type = tagName;

    // With blank source, the name stays null and no params are parsed.
    if (StringUtils.isNotBlank(source)) {
      len = source.length();

      parseName();
      parseParams();
    }

    WidgetContext widgetContext = new WidgetContext(interpreter.getContext());
    Content contentItem = widgetContext.getContent();

    // Must run before the override lookup, because content items are keyed by the final, prefixed
    // name.
    applyNamePrefixes(widgetContext);

    // a corresponding content item may provide definition overrides
    // for this widget
    Map<String, Object> overrideParams = contentItem != null? contentItem.getWidget(name) : null;

    // Keep the tag's label when both the tag and the overrides declare one
    if (overrideParams != null && params.containsKey("label") && overrideParams.containsKey("label")) {
        overrideParams.remove("label");
    }

    return new WidgetDefinition(type, name, resolveParentName(widgetContext), line, params, overrideParams);
  }

  private String resolveParentName(WidgetContext widgetContext) {
    return widgetContext.getAttribute("parent_custom_widget_name", String.class);
  }

  private void applyNamePrefixes(WidgetContext widgetContext) {
    // global modules and widgets are not namespaced by their parent
    if (Truthiness.truthy(resolveParentName(widgetContext)) && !GLOBAL_TYPES.contains(tagName)) {
      name = resolveParentName(widgetContext) + '_' + name;
    }

    // Only a real Boolean counts, so a string "true" leaves the name unchanged.
    boolean uniqueInLoop = (params.get("unique_in_loop") instanceof Boolean)?
      (Boolean)params.get("unique_in_loop") : false;

    ForLoop forLoop = widgetContext.getAttribute("loop", ForLoop.class);

    // widgets in loop require a unique name
    if (uniqueInLoop && forLoop != null && forLoop.getIndex() > 1) {
      name = name + '_' + forLoop.getIndex();
    }
  }

  /**
   * The name must be quoted. Whitespace inside the quotes becomes '_', so "my widget" gives
   * my_widget. Disallowed characters are reported and dropped while parsing continues.
   */
  private void parseName() {
    char insideQuotes = 0;
    StringBuilder nameBuf = new StringBuilder(32);

    while (pos < len) {
      char curr = source.charAt(pos);
      pos++;

      switch(curr) {
        case '"':
        case '\'':

          // Case: ending quotes
          if (curr == insideQuotes) {
            break;
          }

          // Case: starting quotes
          insideQuotes = curr;
          continue;

        // Case: whitespace
        default:
          if(Character.isWhitespace(curr)) {

            // Edge case: whitespace inside of a quoted block (replace whitespace with underscore)
            if(insideQuotes != 0) {
              nameBuf.append('_');
            }

            continue;
          }

          // Case: a character outside of quotes ends the name and is left for the params
          if (insideQuotes == 0) {
            // Steps back so parseParams starts on this character.
            pos--;
            break;
          }

          // Case: only alpha-numeric characters allowed
          if (!Character.isLetterOrDigit(curr) && curr != '_' && curr != '-') {
            interpreter.addError(TemplateError.fromSyntaxError(new InterpretException(
                    "Widget name can only contain alpha-numeric characters; found: '" + curr + "'",
                    interpreter.getLineNumber())));
            continue;
          }

          nameBuf.append(curr);
          continue;
      }

      // reached on the ending quote or the first character outside of quotes
      break;
    }

    name = nameBuf.toString();

    // trailing comma
    if (pos < len && source.charAt(pos) == ',') {
      interpreter.addError(TemplateError.fromSyntaxError(new InterpretException(
              "Widget name declaration cannot have a trailing comma", interpreter.getLineNumber())));
    }

    // ignore trailing whitespace
    while (pos < len && Character.isWhitespace(source.charAt(pos))) {
      pos++;
    }
  }

  private void parseParams() {
    parseParamRange(source, pos, len, params);
  }

  private void parseParamRange(String source, int start, int end, Map<String, Object> params) {
    parseParamsFrom(params, source, start, end);
  }

  // maps the character after a backslash to the character it stands for
  private static final char[] ESCAPE_TABLE = new char[255];

  static {
    ESCAPE_TABLE['n'] = '\n';
    ESCAPE_TABLE['\''] = '\'';
    ESCAPE_TABLE['"'] = '"';
    ESCAPE_TABLE['t'] = '\t';
    ESCAPE_TABLE['b'] = '\b';
    ESCAPE_TABLE['r'] = '\r';
    ESCAPE_TABLE['f'] = '\f';
    ESCAPE_TABLE['\\'] = '\\';
  }

  /**
   * Reads key=value pairs separated by ',' or ';'. Values may be quoted, brace-wrapped, or bare.
   * Escapes are decoded everywhere, including inside quotes, so \" does not close a string.
   */
  private List<Pair2<String, String>> parseParamsFrom(Map<String, Object> params, String line, int from, int length) {
    List<Pair2<String, String>> list = Lists.newArrayList();

    String key = null;
    char quoteChar = 0;
    boolean inJinjaExpr = false;
    boolean aboutToCloseJinjaExpr = false;

    StringBuilder buf = new StringBuilder(128);

    while (from < length) {
      char curr = line.charAt(from++);

      // escape sequence
      if (curr == '\\') {
        if (from >= length) {
          throw new InterpretException("Invalid escape sequence encountered", this.line);
        }
        char next = line.charAt(from++);

        // hex STRING escape sequence
        if (next == 'x') {
          if (from + 1 >= length) {
            throw new InterpretException("Invalid hex escape sequence encountered", this.line);
          }
          buf.append(Character.toChars(Integer.parseInt(line.substring(from, from + 2), 16)));
          from += 2;
          continue;
        }

        // Unicode STRING escape sequence
        if (next == 'u') {
          if (from + 3 >= length) {
            throw new InterpretException("Invalid unicode escape sequence encountered", this.line);
          }
          buf.append(Character.toChars(Integer.parseInt(line.substring(from, from + 4), 16)));
          from += 4;
          continue;
        }

        // Characters past the table are rejected rather than indexed out of bounds.
        if (next >= ESCAPE_TABLE.length) {
          throw new InterpretException("Invalid escape sequence encountered", this.line);
        }

        buf.append(ESCAPE_TABLE[next]);
        continue;
      }

      if (inJinjaExpr) {
        buf.append(curr);

        // keep track of one brace
        if (curr == '}') {
          // A '}' not followed by another '}' ends the braced value and stores it. A "}}" pair
          // ends it on the second brace.
          if (!aboutToCloseJinjaExpr) {
            // jinja expr isn't closing
            // unless we encounter another curly
            if (from < length && line.charAt(from) == '}') {
              aboutToCloseJinjaExpr = true;
              continue;
            }
          } else if (aboutToCloseJinjaExpr) {
            // jinja expr is closing on second curly
            aboutToCloseJinjaExpr = false;
          }

          putParsedParam(params, key, buf);
          key = null;
          inJinjaExpr = false;
        }

        continue;
      }

      // we're currently inside string quotes: " ... "
      if (quoteChar != 0) {
        if (curr == quoteChar) {
          putParsedParam(params, key, buf);

          key = null;
          quoteChar = 0;
        } else {
          buf.append(curr);
        }

        continue;
      }

      // starting from a clean slate
      switch (curr) {
        case '{':
          buf.append(curr);
          inJinjaExpr = true;
          break;
        case '\'':
        case '"':
          quoteChar = curr;
          break;
        case ',':
        case ';':
          // Empty text is ignored, so the separator right after a quoted value, which already
          // cleared the buffer, does nothing.
          if(buf.length() > 0) {
            putParsedParam(params, key, buf);
            key = null;
          }
          break;
        case '=':
          // The text so far becomes the key. It is trimmed when the value is stored.
          key = buf.toString();
          buf.delete(0, buf.length());
          break;
        default:
          buf.append(curr);
      }
    }

    if (buf.length() > 0) {
      putParsedParam(params, key, buf);
      key = null;
    }

    return list;
  }

  private void putParsedParam(Map<String, Object> params, String key, StringBuilder buf) {
    if (key == null) {
      return;
    }

    key = key.trim();
    String value = buf.toString().trim();
    buf.delete(0, buf.length());

    // A braced value becomes a nested map, for example "{a=1,b='x'}" becomes {a: 1, b: "x"}.
    // Values starting "{{" or "{%" stay Jinja text.
    if (value.startsWith("{") && value.endsWith("}") && value.charAt(1) != '{' && value.charAt(1) != '%') {
      Map<String, Object> childParams = new HashMap<>();
      parseParamRange(value, 1, value.length() - 1, childParams);
      params.put(key, childParams);
      return;
    }

    Object resolvedValue = resolveValue(value);

    if (resolvedValue == null) {
      return;
    }

    if (resolvedValue instanceof String) {
      String str = (String) resolvedValue;

      // Only capitalised True and False become booleans, so "true" stays a string.
      if ("True".equals(str) || "False".equals(str)) {
        params.put(key, Boolean.valueOf(str.toLowerCase()));
      } else if (StringUtils.isNumeric(str)) {
        // short on types, we run through number util to get the appropriate numeric type
        try {
          params.put(key, NumberUtils.createNumber(str));
        }
        // fall back to the string when no numeric type can be derived
        catch (NumberFormatException e) {
          params.put(key, str);
        }
      } else {
        params.put(key, str);
      }
    } else {
      params.put(key, resolvedValue);
    }
  }

  /**
   * Only the text between the first "{{" and the next "}}" is retraced. When it cannot be
   * resolved, the literal text is kept, and resolved values are stored with their own type.
   */
  private Object resolveValue(String value) {
    if (!StringUtils.stripToEmpty(value).startsWith("{{")) {
      return value;
    }

    String varTrace = StringUtils.substringBetween(value, "{{", "}}");
    if (StringUtils.isBlank(varTrace)) {
        // since a trace was requested and none was provided, the expression must either be an
        // empty string or have some other pathology. We will return the value itself and move on.
        return value;
    }

    Object varTraceValue = interpreter.retraceVariable(varTrace.trim(), line);

    if (varTraceValue == null) {
      return value;
    } else {
      return varTraceValue;
    }
  }

}
