/*
 * Turns URL query parameters into a RowQuery. parse visits every value of every parameter name.
 * Reserved names set ordering, paging and deleted-row inclusion on the query. Every other name
 * goes through parseFilter, which looks its operator up in OPERATORS. Malformed integers and
 * unknown operators raise InvalidFilterException.
 */
package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Map;

/**
 * Reads a row query from URL query parameters, e.g. {@code foo=bar&price__gt=5&orderBy=-price&limit=10}.
 * "orderBy" (comma-separated, a leading "-" sorts descending), "limit", "offset" and "includeDeleted"
 * set the paging and ordering; every other parameter is a filter named field + "__" + operator,
 * and a bare field name filters on equality.
 */
public final class RowQueryParser {
  private static final String ORDER_BY = "orderBy";
  private static final String LIMIT = "limit";
  private static final String OFFSET = "offset";
  private static final String INCLUDE_DELETED = "includeDeleted";
  private static final String OPERATOR_SEPARATOR = "__";

  /**
   * Empty pieces are dropped, so "price,,-name," yields [price, -name].
   */
  private static final Splitter ORDER_BY_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  /**
   * The column operators a filter may name, by operator name.
   */
  private static final Map<String, Class<? extends ColumnSpec>> OPERATORS =
      ImmutableMap.<String, Class<? extends ColumnSpec>>builder()
          .put("eq", EqualOperator.class)
          .put("ne", NotEqualOperator.class)
          .put("lt", LessOperator.class)
          .put("lte", LessOrEqualOperator.class)
          .put("gt", GreaterOperator.class)
          .put("gte", GreaterOrEqualOperator.class)
          .put("in", InOperator.class)
          .put("not_in", NotInOperator.class)
          .put("is_null", IsNullOperator.class)
          .put("not_null", NotNullOperator.class)
          .put("contains", ContainsOperator.class)
          .put("icontains", ContainsIgnoreCaseOperator.class)
          .put("range", RangeOperator.class)
          .build();

  private RowQueryParser() {
  }

  public static RowQuery parse(Multimap<String, String> queryParams) {
    RowQuery query = new RowQuery();
    for (Map.Entry<String, Collection<String>> param : queryParams.asMap().entrySet()) {
      String name = param.getKey();
      // A repeated parameter is handled once per value, in the multimap's order. Repeated orderBy
      // values each add orderings, and each value of a repeated limit or offset is passed to its
      // setter in turn.
      for (String value : param.getValue()) {
        switch (name) {
          case ORDER_BY:
            query.addOrderBys(ORDER_BY_SPLITTER.splitToList(value));
            break;
          case LIMIT:
            query.setLimit(parseInt(name, value));
            break;
          case OFFSET:
            query.setOffset(parseInt(name, value));
            break;
          case INCLUDE_DELETED:
            // parseBoolean is true only for "true" in any case; "1", "yes" or junk give false
            // rather than an error.
            query.setIncludeDeleted(Boolean.parseBoolean(value.trim()));
            break;
          default:
            query.addFieldFilter(parseFilter(name, value));
        }
      }
    }
    return query;
  }

  private static FieldFilter parseFilter(String name, String value) {
    String field = name;
    String operator = "eq";
    // The last "__" splits field from operator, so "price__gt" gives field price and operator gt,
    // while "a__b__in" gives field a__b and operator in.
    int separator = name.lastIndexOf(OPERATOR_SEPARATOR);
    // When there is no separator, or it sits at index 0, the whole name stays the field with
    // operator eq; "__gt" therefore filters a field named "__gt" for equality.
    if (separator > 0) {
      field = name.substring(0, separator);
      operator = name.substring(separator + OPERATOR_SEPARATOR.length());
    }
    Class<? extends ColumnSpec> spec = OPERATORS.get(operator);
    // An empty operator also lands here: "price__" yields operator "" and throws.
    if (spec == null) {
      throw new InvalidFilterException("Unknown filter operator '" + operator + "' in " + name);
    }
    // Each filter gets a fresh operator instance made from its class, and the value is passed on
    // as the raw string.
    return new FieldFilter(field, AnnotationUtil.instantiate(spec), value);
  }

  private static int parseInt(String name, String value) {
    try {
      // Whitespace is trimmed first, so " 10 " parses as 10. Empty, non-numeric or
      // out-of-int-range text such as "3000000000" throws with the parameter name in the message.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new InvalidFilterException("Invalid " + name + " value '" + value + "'", e);
    }
  }
}
