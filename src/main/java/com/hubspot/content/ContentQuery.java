/*
 * Describes a paged content query and turns it into HTTP query parameters. A query holds a limit,
 * an offset, a flag for deleted rows, filters, sort orders, requested properties and extra
 * parameters. QueryBuilder is the only implementation shown; it is mutable and implements the
 * interface itself, so a builder can be passed wherever a ContentQuery is expected. toQueryParams
 * is where all of these meet: each part becomes one or more entries in a multimap, so repeated
 * keys such as order or property are all kept.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.seventeen.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jooq.SortOrder;

public interface ContentQuery extends BuilderSource<ContentQuery.QueryBuilder> {

  int getLimit();

  int getOffset();

  boolean isIncludeDeleted();

  List<Filter2> getFilters();

  List<Ordering2> getSorts();

  Set<String> getProperties();

  List<Pair2<String, Object>> getExtraParams();

  Multimap<String, String> toQueryParams();

  /**
   * One filter is a field name, a ColumnSpec class naming the operator, and a value that is sent
   * as its String.valueOf text.
   */
  class Filter2 {
    private String field;
    private Class<? extends ColumnSpec> operator;
    private Object value;

    public Filter2() {
    }

    public Filter2(String field, Class<? extends ColumnSpec> operator, Object value) {
      this.field = field;
      this.operator = operator;
      this.value = value;
    }

    public String getField() {
      return field;
    }

    public void setField(String field) {
      this.field = field;
    }

    public Class<? extends ColumnSpec> getOperator() {
      return operator;
    }

    public void setOperator(Class<? extends ColumnSpec> operator) {
      this.operator = operator;
    }

    public Object getValue() {
      return value;
    }

    public void setValue(Object value) {
      this.value = value;
    }

    /**
     * Instantiates the operator class through its no-arg constructor and joins the field to the
     * spec's first name with a double underscore. For example, field name with a spec whose
     * names() starts with gt gives the key name__gt. A null value becomes the text null, and any
     * reflection failure is rethrown unchecked.
     */
    public Pair2<String, String> toQueryParam() {
      try {
        ColumnSpec spec = operator.newInstance();
        return Pair2.of(field + "__" + spec.names()[0], String.valueOf(value));
      } catch (Exception e) {
        throw Throwables.propagate(e);
      }
    }
  }

  static QueryBuilder builder() {
    return new QueryBuilder();
  }

  static class QueryBuilder extends ImmutableBuilderBase<ContentQuery,QueryBuilder> implements ContentQuery {

    /**
     * Defaults: limit 100, offset 0, deleted rows left out, and empty collections;
     * withDefaultParams restores only the first three.
     */
    private int limit = 100;
    private int offset = 0;
    private boolean includeDeleted = false;
    private List<Filter2> filters = new ArrayList<>();
    private List<Ordering2> sorts = new ArrayList<>();
    private Set<String> properties = new HashSet<>();
    private List<Pair2<String, Object>> extraParams = new ArrayList<>();

    public int getLimit() {
      return limit;
    }

    public QueryBuilder withLimit(int limit) {
      this.limit = limit;
      return this;
    }

    public int getOffset() {
      return offset;
    }

    public QueryBuilder withOffset(int offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Resets limit, offset and includeDeleted to the defaults a new builder starts with.
     */
    public QueryBuilder withDefaultParams() {
      this.limit = 100;
      this.offset = 0;
      this.includeDeleted = false;
      return this;
    }

    public boolean isIncludeDeleted() {
      return includeDeleted;
    }

    public QueryBuilder withIncludeDeleted(boolean includeDeleted) {
      this.includeDeleted = includeDeleted;
      return this;
    }

    /**
     * The getters return the backing collections themselves, so edits made through them change
     * what toQueryParams emits.
     */
    public List<Filter2> getFilters() {
      return filters;
    }

    /**
     * Stores the caller's list as is, and addFilter later appends to that same list; an immutable
     * list makes addFilter throw.
     */
    public void setFilters(List<Filter2> filters) {
      this.filters = filters;
    }

    public QueryBuilder addFilter(Filter2 filter) {
      this.filters.add(filter);
      return this;
    }

    public List<Ordering2> getSorts() {
      return sorts;
    }

    public void setSorts(List<Ordering2> sorts) {
      this.sorts = sorts;
    }

    public QueryBuilder addSort(Ordering2 sort) {
      this.sorts.add(sort);
      return this;
    }

    public Set<String> getProperties() {
      return properties;
    }

    public void setProperties(Iterable<String> properties) {
      this.properties = Sets.newHashSet(properties);
    }

    /**
     * The values are copied into a new HashSet, so duplicates collapse and the order given is not
     * kept; any earlier properties are replaced, not merged.
     */
    public QueryBuilder withProperties(String... properties) {
      this.properties = Sets.newHashSet(properties);
      return this;
    }

    public List<Pair2<String, Object>> getExtraParams() {
      return extraParams;
    }

    public void setExtraParams(List<Pair2<String, Object>> extraParams) {
      this.extraParams = extraParams;
    }

    public QueryBuilder addExtraParam(String name, Object value) {
      this.extraParams.add(Pair2.of(name, value));
      return this;
    }

    /**
     * limit and offset are always sent, and includeDeleted only when it is true. Each sort adds
     * one order entry, prefixed with a minus sign for descending; for example, DESC on updated
     * gives order=-updated. Properties come out in HashSet order.
     */
    public Multimap<String,String> toQueryParams() {
      Multimap<String,String> params = ArrayListMultimap.create();
      params.put("limit", String.valueOf(getLimit()));
      params.put("offset", String.valueOf(getOffset()));
      if (includeDeleted) {
        params.put("includeDeleted", "true");
      }
      for (Ordering2 sort : getSorts()) {
        String order = sort.getOrder() == SortOrder.DESC ? "-" : "";
        params.put("order", order + sort.getFieldName());
      }
      for (Filter2 filter : getFilters()) {
        Pair2<String, String> param = filter.toQueryParam();
        params.put(param.getFirst(), param.getSecond());
      }
      for (String p : getProperties()) {
        params.put("property", p);
      }
      for (Pair2<String, Object> p : getExtraParams()) {
        // A null extra value is sent as an empty string.
        params.put(p.getFirst(), Objects.toString(p.getSecond(), ""));
      }
      return params;
    }
  }

}
