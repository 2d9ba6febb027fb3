package com.hubspot.content;

import com.google.common.base.CaseFormat;
import com.google.common.collect.ImmutableMap;

import java.util.Optional;

/**
 * Translates names from one {@link NameStyle} to another, through the {@link Translator} of the
 * matching naming conventions (overrides win and results are cached there).
 */
public final class CaseConverter {

  private final Translator translator;

  private CaseConverter(Translator translator) {
    this.translator = translator;
  }

  public static CaseConverter create(NameStyle from, NameStyle to) {
    return new CaseConverter(Translator.create(toConvention(from), toConvention(to)));
  }

  public static CaseConverter create(NameStyle from, NameStyle to, ImmutableMap<String, String> overrides) {
    return new CaseConverter(Translator.create(toConvention(from), toConvention(to), overrides));
  }

  public String translate(String name) {
    return translator.translate(name);
  }

  /**
   * Turns a column name into a field name: "visitor_summaries" becomes "visitorSummaries"; a name
   * without underscores is returned as it is.
   */
  public static String toFieldName(String columnName) {
    if (columnName.indexOf('_') < 0) {
      return columnName;
    }
    return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, columnName.toLowerCase());
  }

  /**
   * The trimmed value, or empty when the value is null or blank.
   */
  public static Optional<String> trimToOptional(String value) {
    if (value == null) {
      return Optional.empty();
    }
    String trimmed = value.trim();
    return trimmed.isEmpty() ? Optional.empty() : Optional.of(trimmed);
  }

  private static NamingConvention toConvention(NameStyle style) {
    return NamingConvention.valueOf(style.name());
  }
}
