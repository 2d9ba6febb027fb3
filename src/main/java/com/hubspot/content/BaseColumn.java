package com.hubspot.content;

import com.google.common.base.Objects;

/**
 * Base column stores the name of the column and the naming strategy
 */
public class BaseColumn  {
  private final String columnName;
  private final String fieldName;
  private final ColumnSpec namingStrategy;

  /**
   * @param namingStrategy
   *          the naming strategy for the column
   * @param name
   *          the field and column name
   */
  public BaseColumn(ColumnSpec namingStrategy, String name, Class<?> fieldType) {
    this(namingStrategy, name, name, fieldType);
  }
  /**
   * @param namingStrategy
   *          the naming strategy for the column
   * @param name
   *          the column name
   */
  public BaseColumn(ColumnSpec namingStrategy, String fieldName, String name, Class<?> fieldType) {
    this.namingStrategy = namingStrategy;
    this.fieldName = fieldName;
    // Only the column name is encoded by type. The field name is kept as given.
    this.columnName = encodeName(name, fieldType);
  }
  private String encodeName(String name, Class<?> fieldType) {
    return AnnotationUtil.namingStrategyName(name, fieldType);
  }
  /**
   * @return the rds column name
   */
  public String getColumnName() {
    return columnName;
  }

  public String getFieldName() {
    return fieldName;
  }

  /**
   * @return the naming mapping
   */
  public ColumnSpec getNamingStrategy() {
    return namingStrategy;
  }
  /**
   * Equality and hash use the column name and the naming strategy, not the field name.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof BaseColumn)) {
      return false;
    }
    BaseColumn column = (BaseColumn) obj;
    return Objects.equal(getColumnName(), column.getColumnName())
        && Objects.equal(getNamingStrategy(), column.getNamingStrategy());
  }
  @Override
  public int hashCode() {
    return Objects.hashCode(getColumnName(),
  getNamingStrategy());
  }
}
