package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Throwables;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * A query over one entity class. The filter values are held on an instance of the entity (the
 * model), and each filter adds the column that turns its value into a condition. Paging, the
 * sort order and the cache threshold travel with it.
 */
public class ContentChangeEvent<T extends Entity> {
  private final Class<T> entityClass;
  private final EntityMetadata<T> metadata;
  private final T model;
  // Keyed by "name__operator", so that setting the same filter again replaces it.
  private final Map<String, PropertyColumn<T>> columns = new LinkedHashMap<>();
  private final Map<String, Object> values = new LinkedHashMap<>();
  private List<Ordering2> orderings = new ArrayList<>();
  private Optional<Integer> limit = Optional.empty();
  private Optional<Integer> offset = Optional.empty();
  private Optional<Integer> limitCacheThreshold = Optional.empty();
  private Boolean presorted;

  /**
   * The entity class needs an accessible no-argument constructor; the new instance holds the
   * filter values.
   */
  public ContentChangeEvent(Class<T> entityClass) {
    this.entityClass = entityClass;
    this.metadata = new BeanTableBinding<>(entityClass);
    try {
      this.model = entityClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw Throwables.propagate(e);
    }
  }

  public Class<T> getEntityClass() {
    return entityClass;
  }

  public T getModel() {
    return model;
  }

  /**
   * The entity whose property values the columns turn into conditions: the model itself.
   */
  public T getFilter() {
    return model;
  }

  public Collection<PropertyColumn<T>> getColumns() {
    return columns.values();
  }

  /**
   * Filters the query on the named property (its bean name or its column name) with the given
   * operator, and stores the value on the model. A property that has no column for the operator
   * is refused.
   */
  public void addFilter(String name, Class<? extends ColumnSpec> operator, Object value) {
    Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> cell = findColumn(name, operator);
    if (cell == null) {
      throw new InvalidFilterException(
          "No column " + name + " with operator " + operator.getSimpleName() + " on " + entityClass.getSimpleName());
    }
    putFilter(cell, value);
  }

  /**
   * Writes the value to the model's property. When the property has a column for the operator,
   * the query filters on it too, as with addFilter.
   */
  public void setFieldValue(String name, Class<? extends ColumnSpec> operator, Object value) {
    Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> cell = findColumn(name, operator);
    if (cell != null) {
      putFilter(cell, value);
      return;
    }
    for (BeanPropertyDefinition property : metadata.getBeanProperties().values()) {
      if (name.equals(property.getName())
          || name.equals(AnnotationUtil.namingStrategyName(property.getName(), entityClass))) {
        setValue(property, value);
        return;
      }
    }
    throw new IllegalArgumentException("No property " + name + " on " + entityClass.getSimpleName());
  }

  private void putFilter(Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> cell, Object value) {
    BeanPropertyDefinition property = cell.getValue();
    setValue(property, value);
    String key = property.getName() + "__" + cell.getColumnKey();
    columns.put(key, cell.getRowKey());
    values.put(key, value);
  }

  private Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> findColumn(
      String name, Class<? extends ColumnSpec> operator) {
    for (Table.Cell<PropertyColumn<T>, String, BeanPropertyDefinition> cell : metadata.getTableProperties().cellSet()) {
      if (matchesName(name, cell.getValue(), cell.getRowKey())
          && matchesOperator(operator, cell.getRowKey().getNamingStrategy())) {
        return cell;
      }
    }
    return null;
  }

  /**
   * True when one of the filters is on the deleted_at column, so the query itself decides which
   * deleted rows match and no not-deleted condition is added for it.
   */
  public boolean includesDeleted() {
    return columns.values().stream().anyMatch(column -> "deleted_at".equals(column.getColumnName()));
  }

  /**
   * True when a filter was added on the named property (its bean name or its column name), with
   * any operator.
   */
  public boolean hasFilter(String name) {
    return columns.entrySet().stream()
        .anyMatch(entry -> entry.getKey().startsWith(name + "__") || name.equals(entry.getValue().getColumnName()));
  }

  public List<Ordering2> getOrderings() {
    return orderings;
  }

  public void setOrderings(List<Ordering2> orderings) {
    this.orderings = orderings;
  }

  public Optional<Integer> getLimit() {
    return limit;
  }

  public void setLimit(Optional<Integer> limit) {
    this.limit = limit;
  }

  public Optional<Integer> getOffset() {
    return offset;
  }

  public void setOffset(Optional<Integer> offset) {
    this.offset = offset;
  }

  public Optional<Integer> getLimitCacheThreshold() {
    return limitCacheThreshold;
  }

  public void setLimitCacheThreshold(Optional<Integer> limitCacheThreshold) {
    this.limitCacheThreshold = limitCacheThreshold;
  }

  public Boolean getPresorted() {
    return presorted;
  }

  public void setPresorted(Boolean presorted) {
    this.presorted = presorted;
  }

  /**
   * The same filters, sort order and paging give the same key, e.g.
   * "Content?portalId__eq=53&order=-updated&limit=10&offset=0".
   */
  public String getCacheKey() {
    StringBuilder key = new StringBuilder(entityClass.getSimpleName()).append('?');
    String separator = "";
    for (Map.Entry<String, Object> value : values.entrySet()) {
      key.append(separator).append(value.getKey()).append('=').append(value.getValue());
      separator = "&";
    }
    for (Ordering2 ordering : orderings) {
      key.append(separator).append("order=").append(ordering.toString());
      separator = "&";
    }
    if (limit.isPresent()) {
      key.append(separator).append("limit=").append(limit.get());
      separator = "&";
    }
    if (offset.isPresent()) {
      key.append(separator).append("offset=").append(offset.get());
    }
    return key.toString();
  }

  private boolean matchesName(String name, BeanPropertyDefinition property, PropertyColumn<T> column) {
    return name.equals(property.getName())
        || name.equals(column.getColumnName())
        || name.equals(AnnotationUtil.namingStrategyName(property.getName(), entityClass));
  }

  private static boolean matchesOperator(Class<? extends ColumnSpec> operator, ColumnSpec spec) {
    if (spec instanceof JoinedNaming) {
      spec = ((JoinedNaming) spec).getDelegate();
    }
    return operator.isInstance(spec);
  }

  private void setValue(BeanPropertyDefinition property, Object value) {
    AnnotatedMember member = property.hasSetter() ? property.getSetter() : property.getField();
    Object converted;
    try {
      converted = value == null ? null : Json.mapper.convertValue(value, property.getRawPrimaryType());
    } catch (IllegalArgumentException e) {
      throw new InvalidFilterException("Invalid " + property.getName() + " value '" + value + "'", e);
    }
    member.fixAccess(true);
    member.setValue(model, converted);
  }
}
