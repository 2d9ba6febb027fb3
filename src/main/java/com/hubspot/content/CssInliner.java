/*
 * Turns a style element's CSS into per-selector declaration strings and merges them into elements'
 * inline style attributes. collectRules parses the sheet and builds a SelectorRule for each plain
 * selector, with its style taken from serialize, which renders values through valueToString,
 * listToString and primitiveToString. mergeStyles and toStyleString work on "key:value" text split
 * by parseStyle, and applyPresentationAttributes copies a few of those keys into HTML attributes.
 * The shared state is the single enum instance, with its splitters and the reflected field read by
 * unwrapInner.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;
import com.google.seventeen.common.base.Splitter;
import com.steadystate.css.dom.CSSValueImpl;
import com.steadystate.css.parser.CSSOMParser;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.css.CSSValue;
import org.w3c.dom.css.CSSValueList;
import org.w3c.dom.css.RGBColor;

/**
 * The reflected field is resolved once, when the enum initializes, so a failure there makes the
 * class unusable.
 */
public enum CssInliner {
  INSTANCE;

  private static final Logger LOG = LoggerFactory.getLogger(CssInliner.class);

  private final Splitter commaSplitter = Splitter.on(',').trimResults().omitEmptyStrings();
  /**
   * limit(2) keeps any further colons in the value: "a:b:c" splits into "a" and "b:c".
   */
  private final Splitter colonSplitter = Splitter.on(':').trimResults().limit(2);
  private final Splitter semicolonSplitter = Splitter.on(';').trimResults().omitEmptyStrings();
  private final Field valueField;

  private CssInliner() {
    this.valueField = createValueField();
  }

  /**
   * Each entry is key:value, then a space, then any priority, so rgb(255, 0, 0) gives
   * "color:#ff0000 " and an important margin gives "margin:0 !important"; entries are joined with
   * "; ". If a property name repeats, the later value overwrites the earlier one in its first
   * position.
   */
  public String serialize(CSSStyleDeclaration styleDeclaration) {
    Map<String, String> declarations = new LinkedHashMap<>();
    for (int i = 0; i < styleDeclaration.getLength(); i++) {
      String item = styleDeclaration.item(i);

      String importantStr = styleDeclaration.getPropertyPriority(item);
      if (importantStr.length() > 0) {
        importantStr = "!" + importantStr;
      }

      // The serialized text never contains double quotes.
      String value = valueToString(styleDeclaration.getPropertyCSSValue(item)).replace('"', '\'');
      declarations.put(item, value + " " + importantStr);
    }

    return Joiner.on("; ").withKeyValueSeparator(":").join(declarations);
  }

  /**
   * ruleIndex is the rule's position in the sheet's full rule list, counting non-style rules too,
   * so every selector split from one rule shares an index.
   */
  public List<SelectorRule> collectRules(Element styleEl, String uri) throws IOException {
    InputSource is = new InputSource(new StringReader(styleEl.html()));
    CSSOMParser parser = CssParserFactory.createParser();
    CSSStyleSheet sheet = parser.parseStyleSheet(is, null, uri);
    CSSRuleList rules = sheet.getCssRules();
    List<SelectorRule> parsedRules = new ArrayList<>();

    for (int i = 0; i < rules.getLength(); i++) {
      CSSRule rule = rules.item(i);
      if (rule instanceof CSSStyleRule) {
        CSSStyleRule styleRule = (CSSStyleRule) rule;
        String selectors = styleRule.getSelectorText();

        for (String selector : commaSplitter.splitToList(selectors)) {
          // Selectors containing a colon, starting with @, or equal to the bare universal selector
          // are dropped and never inlined.
          if (!selector.startsWith("@") && !selector.contains(":") && !"*".equals(selector)) {
            parsedRules.add(new SelectorRule(selector, INSTANCE.serialize(styleRule.getStyle()), i));
          }
        }
      }
    }

    return parsedRules;
  }

  public CSSStyleDeclaration parseDeclaration(String css) throws IOException {
    InputSource is = new InputSource(new StringReader(css));
    CSSOMParser parser = CssParserFactory.createParser();
    return parser.parseStyleDeclaration(is);
  }

  /**
   * Properties named in override replace those in orig; the remaining orig entries come first,
   * then all override entries. orig "color:red; margin:0" with override "color:blue" gives
   * "margin:0; color:blue". Keys match exactly after trimming, so "Color" and "color" count as
   * different.
   */
  public String mergeStyles(String orig, String override) {
    Set<String> keys = new HashSet<>();
    List<Pair2<String, Optional<String>>> newStyles = parseStyle(override);

    for (Pair2<String, Optional<String>> style : newStyles) {
      keys.add(style.getFirst());
    }

    List<Pair2<String, Optional<String>>> origStyles = parseStyle(orig);
    List<Pair2<String, Optional<String>>> combinedStyles = new ArrayList<>();

    for (Pair2<String, Optional<String>> style : origStyles) {
      if (!keys.contains(style.getFirst())) {
        combinedStyles.add(style);
      }
    }

    combinedStyles.addAll(newStyles);

    return toStyleString(combinedStyles);
  }

  public String toStyleString(List<Pair2<String, Optional<String>>> styles) {
    List<String> prettyStyles = new ArrayList<>();

    for (Pair2<String, Optional<String>> style : styles) {
      if (style.getSecond().isPresent()) {
        prettyStyles.add(style.getFirst() + ":" + style.getSecond().get());
      } else {
        prettyStyles.add(style.getFirst());
      }
    }

    return Joiner.on("; ").join(prettyStyles);
  }

  /**
   * Empty segments are skipped; a segment without a colon is kept as a key with no value, so it
   * survives a merge unchanged.
   */
  private List<Pair2<String, Optional<String>>> parseStyle(String style) {
    List<Pair2<String, Optional<String>>> styles = new ArrayList<>();

    for (String s : semicolonSplitter.split(style)) {
      if (s.contains(":")) {
        List<String> kv = colonSplitter.splitToList(s);
        styles.add(Pair2.of(kv.get(0), Optional.of(kv.get(1))));
      } else {
        styles.add(Pair2.of(s, Optional.<String>empty()));
      }
    }

    return styles;
  }

  /**
   * Only text-align, background-color, width and height are mapped; other keys are ignored.
   * width:600px sets width="600", while 50% is copied as is. A later declaration of the same key
   * overwrites the attribute.
   */
  public void applyPresentationAttributes(Element el, String style) {
    for (String s : semicolonSplitter.split(style)) {
      if (s.contains(":")) {
        List<String> kv = colonSplitter.splitToList(s);
        String k = kv.get(0);
        String v = kv.get(1);

        switch (k) {
          case "text-align":
            el.attr("align", v);
            break;
          case "background-color":
            el.attr("bgcolor", v);
            break;
          case "width":
          case "height":
            if (v.endsWith("px")) {
              v = v.substring(0, v.length() - "px".length());
            }

            el.attr(k, v);
            break;
        }
      }
    }
  }

  /**
   * A null value gives an empty string.
   */
  private String valueToString(CSSValue value) {
    if (value == null) {
      return "";
    } else if (value.getCssValueType() == CSSValue.CSS_VALUE_LIST) {
      return listToString((CSSValueList) value);
    } else if (value.getCssValueType() == CSSValue.CSS_PRIMITIVE_VALUE) {
      return primitiveToString((CSSPrimitiveValue) value);
    } else {
      return value.getCssText();
    }
  }

  private String listToString(CSSValueList list) {
    List<String> listValues = new ArrayList<>();

    for (int i = 0; i < list.getLength(); i++) {
      CSSValue val = list.item(i);
      String strVal = valueToString(val);

      // around slash and comma operators, append the following lexical unit to the serialized value
      Object innerVal = unwrapInner(val);
      // unwrapInner returns null when the field can't be read, and the item's text is then used
      // unchanged.
      if (innerVal instanceof LexicalUnit) {
        LexicalUnit lu = (LexicalUnit) innerVal;
        LexicalUnit nextUnit = lu.getNextLexicalUnit();

        short luType = lu.getLexicalUnitType();
        short nextUnitType = nextUnit == null ? -1 : nextUnit.getLexicalUnitType();

        // If this unit is a slash, or the next unit is a comma or slash, the next unit's text is
        // appended; with no next unit, nextUnitType is -1, so only a slash unit matches and it
        // appends an empty string.
        if (luType == LexicalUnit.SAC_OPERATOR_SLASH || nextUnitType == LexicalUnit.SAC_OPERATOR_COMMA || nextUnitType == LexicalUnit.SAC_OPERATOR_SLASH) {
          strVal += Objects.firstNonNull(nextUnit, "").toString();
        }
      }

      listValues.add(strVal);
    }

    return Joiner.on(' ').join(listValues);
  }

  private String primitiveToString(CSSPrimitiveValue val) {
    String strVal = val.getCssText();

    // serialize rgb colors as hex
    if (val.getPrimitiveType() == CSSPrimitiveValue.CSS_RGBCOLOR) {
      org.w3c.dom.css.RGBColor color = val.getRGBColorValue();
      // Each channel is rounded and written as two lowercase hex digits, so rgb(255, 10, 0)
      // becomes "#ff0a00"; a missing channel counts as 0.
      strVal = "#" + toHexComponent(color.getRed()) + toHexComponent(color.getGreen()) + toHexComponent(color.getBlue());
    }

    return strVal;
  }


  private String toHexComponent(CSSPrimitiveValue value) {
    String s = Integer.toHexString(Math.round(numericValue(value)));
    return s.length() < 2 ? "0" + s : s;
  }

  private float numericValue(CSSPrimitiveValue value) {
    return value == null ? 0 : value.getFloatValue(CSSPrimitiveValue.CSS_NUMBER);
  }

  // helper for accessing the inner value of CSSValue type wrappers
  private Object unwrapInner(CSSValue wrapper) {
    try {
      return valueField.get(wrapper);
    } catch (Exception e) {
      LOG.error("Error accessing inner value", e);
      return null;
    }
  }

  // helper for accessing inner value of CSSValue wrappers
  private Field createValueField() {
    try {
      Field valueField = CSSValueImpl.class.getDeclaredField("value_");
      valueField.setAccessible(true);
      return valueField;
    } catch (Exception e) {
      // Any lookup failure is rethrown unchecked from the constructor, so the enum fails to
      // initialize.
      throw Throwables.propagate(e);
    }
  }
}
