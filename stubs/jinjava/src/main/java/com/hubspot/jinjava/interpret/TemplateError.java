// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

import com.hubspot.jinjava.interpret.errorcategory.BasicTemplateErrorCategory;
import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One problem found while rendering; a render collects these instead of failing. */
public class TemplateError {

  public enum ErrorType {
    FATAL,
    WARNING
  }

  /**
   * This stub has only five reasons, while Jinjava's ErrorReason has more, such as
   * OUTPUT_TOO_LARGE and DISABLED.
   */
  public enum ErrorReason {
    BAD_URL,
    EXCEPTION,
    MISSING,
    SYNTAX_ERROR,
    UNKNOWN
  }

  /**
   * This stub has only four items, while Jinjava's ErrorItem also has others, such as FILTER and
   * PROPERTY.
   */
  public enum ErrorItem {
    FUNCTION,
    OTHER,
    TAG,
    TEMPLATE
  }

  private final ErrorType severity;
  private final ErrorReason reason;
  private final ErrorItem item;
  private final String message;
  private final String fieldName;
  /**
   * This stub keeps only a line number, with no start position within the line as Jinjava's
   * TemplateError has.
   */
  private final int lineno;
  private final Exception exception;
  private final TemplateErrorCategory category;
  private final Map<String, String> categoryErrors;

  public TemplateError(ErrorType severity, ErrorReason reason, ErrorItem item, String message, String fieldName,
                       int lineno, Exception exception, TemplateErrorCategory category,
                       Map<String, ?> categoryErrors) {
    this.severity = severity;
    this.reason = reason;
    this.item = item;
    this.message = message;
    this.fieldName = fieldName;
    this.lineno = lineno;
    this.exception = exception;
    this.category = category == null ? BasicTemplateErrorCategory.UNKNOWN : category;
    this.categoryErrors = toStrings(categoryErrors);
  }

  private static Map<String, String> toStrings(Map<String, ?> map) {
    if (map == null) {
      return null;
    }
    Map<String, String> result = new LinkedHashMap<>();
    for (Map.Entry<String, ?> e : map.entrySet()) {
      result.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
    }
    return Collections.unmodifiableMap(result);
  }

  public static TemplateError fromException(Exception e) {
    int line = e instanceof InterpretException ? ((InterpretException) e).getLineNumber() : -1;
    return fromException(e, line);
  }

  public static TemplateError fromException(Exception e, int lineno) {
    return new TemplateError(ErrorType.FATAL, ErrorReason.EXCEPTION, ErrorItem.OTHER, String.valueOf(e.getMessage()),
        null, lineno, e, null, null);
  }

  public static TemplateError fromSyntaxError(InterpretException e) {
    return new TemplateError(ErrorType.FATAL, ErrorReason.SYNTAX_ERROR, ErrorItem.OTHER, e.getMessage(), null,
        e.getLineNumber(), e, null, null);
  }

  public static TemplateError fromUnknownProperty(Object base, String name, int lineno) {
    String baseName = base == null ? "null" : base.getClass().getSimpleName();
    return new TemplateError(ErrorType.WARNING, ErrorReason.UNKNOWN, ErrorItem.OTHER,
        String.format("Cannot resolve property '%s' in '%s'", name, baseName), name, lineno, null, null, null);
  }

  /** A copy without the exception, fit for serializing. */
  public TemplateError serializable() {
    return new TemplateError(severity, reason, item, message, fieldName, lineno, null, category, categoryErrors);
  }

  public ErrorType getSeverity() {
    return severity;
  }

  public ErrorReason getReason() {
    return reason;
  }

  public ErrorItem getItem() {
    return item;
  }

  public String getMessage() {
    return message;
  }

  public String getFieldName() {
    return fieldName;
  }

  public int getLineno() {
    return lineno;
  }

  public Exception getException() {
    return exception;
  }

  public TemplateErrorCategory getCategory() {
    return category;
  }

  public Map<String, String> getCategoryErrors() {
    return categoryErrors;
  }

  @Override
  public String toString() {
    return severity + " " + reason + " " + item + " line " + lineno + ": " + message;
  }
}
