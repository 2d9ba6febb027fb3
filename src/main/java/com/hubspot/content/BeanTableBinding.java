package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Throwables;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.HashMap;
import java.util.Map;

import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * For a given Entity provides metadata regarding it's backing bean, table name, and processing steps
 * Associates the table column name to bean property
 */
public class BeanTableBinding<T extends Entity> implements EntityMetadata<T> {
  private final Map<String, BeanPropertyDefinition> beanProperties = new HashMap<>();
  private final Table<PropertyColumn<T>, String, BeanPropertyDefinition> tableProperties = HashBasedTable.create();
  private final T instance;
  private final Class<T> beanType;


  public BeanTableBinding(Class<T> entityType) {
    this.beanType = entityType;
    try {
      // Requires an accessible no-arg constructor. Reflection failures are rethrown unchecked. The
      // instance only supplies getTableName().
      this.instance = entityType.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw Throwables.propagate(e);
    }
    // Must run after instance is assigned, because buildTable uses instance.getTableName() to
    // build join conditions.
    initProperties();
  }

  @Override
  public Class<?> getFieldType(String fieldName) {
    // fieldName must resolve to a known bean property. Otherwise the map lookup returns null and
    // the chained call throws.
    String beanPropertyName = AnnotationUtil.namingStrategyName(fieldName, beanType);
    // The map is keyed by Jackson property names, so each key is converted the same way before
    // the comparison ("pageTitle" and "page_title" both find pageTitle).
    Class<?> type = this.beanProperties.values().stream()
        .filter(p -> AnnotationUtil.namingStrategyName(p.getName(), beanType).equals(beanPropertyName))
        .findFirst().orElse(null).getField().getAnnotated().getType();
    if (type.isEnum()) {
      // enum values are bound as strings
      type = String.class;
    }
    return type;
  }

  @Override
  public Table<PropertyColumn<T>, String, BeanPropertyDefinition> getTableProperties() {
    return tableProperties;
  }

  @Override
  public Map<String, BeanPropertyDefinition> getBeanProperties() {
    return beanProperties;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E> Field<E> field(String fieldName, FieldResolver fields) {
    final String tableName = instance.getTableName();
    // A table name from findField replaces the entity's own table name. If findField is empty, the
    // raw table name is used.
    final org.jooq.Table<?> table = DSL.table(fields.findField(tableName).orElse(tableName));
    return (Field<E>) fields.field(fieldName, getFieldType(fieldName), table);

  }

  @Override
  public Class<? extends ColumnSpec>[] getConverters(String propertyName) {
    final BeanPropertyDefinition property = this.beanProperties.get(propertyName);
    if (property != null) {
      final Converted converted = AnnotationUtil.getConvertedAnnotation(property);
      if (converted != null) {
        return converted.value();
      }
    }
    // An unknown property, or one without @Converted, gets no converters, so buildTable adds no
    // columns for it.
    return new Class[0];
  }

  private void initProperties() {
    for (Map.Entry<String, BeanPropertyDefinition> entry : BeanUtils.getPropertyMap(this.beanType).entrySet()) {
      this.beanProperties.put(entry.getKey(), entry.getValue());
      // The put must come before getConverters, which looks the property up in beanProperties by
      // the same key.
      Table<PropertyColumn<T>, String, BeanPropertyDefinition> tProperty = buildTable(entry.getValue(), getConverters(entry.getKey()));
      this.tableProperties.putAll(tProperty);
    }
  }


  /**
   * Creates one PropertyColumn per converter for the given bean property,
   * keyed by each of the column names that converter provides
   *
   * @return Table mapping a PropertyColumn to a table's column alias or column name
   */
  @Override
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public final Table<PropertyColumn<T>, String, BeanPropertyDefinition> buildTable(BeanPropertyDefinition property, Class<? extends ColumnSpec>... converters) {

    final Table<PropertyColumn<T>, String, BeanPropertyDefinition> otable = HashBasedTable.create();
    JoinSpec joinSpec = null;
    final JoinAnnotation joinAnnotation = AnnotationUtil.getJoinAnnotation(property);
    if (joinAnnotation != null) {
      // Matches the local table's column to the join table's column. The two-argument JoinSpec
      // makes this a non-outer join.
      joinSpec = new JoinSpec(
          DSL.table(DSL.name(joinAnnotation.table())),
          DSL.field(DSL.name(instance.getTableName(), joinAnnotation.idColumn())).eq(
              DSL.field(DSL.name(joinAnnotation.table(), joinAnnotation.joinColumn()))));
    }
    for (Class<? extends ColumnSpec> converter : converters) {
      assert (ColumnSpec.class.isAssignableFrom(converter));
      ColumnSpec columnNaming = AnnotationUtil.instantiate(converter);
      if (joinSpec != null) {
        // Each column of a joined property carries the join, so queries on it can add the join
        // table.
        columnNaming = new JoinedNaming(columnNaming, joinSpec);
      }
      final PropertyColumn<T> column = new PropertyColumn<>(columnNaming, property, this);
      // One cell per name the converter yields. A converter with no names adds nothing.
      for (String alias : columnNaming.names()) {
        otable.put(column, alias, property);
      }
    }
    return otable;
  }

  @Override
  public Class<T> getBeanType() {
    return beanType;
  }
}
