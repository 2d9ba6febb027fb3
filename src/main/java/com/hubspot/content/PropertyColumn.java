/*
 * Binds one bean property of an entity type to a database column. buildMapping turns the column
 * name into a jOOQ field, qualified by a join table when the property has a JoinAnnotation and
 * resolved through the entity metadata otherwise. The naming strategy's toParam then wraps that
 * field, and toCondition feeds the property's getter value into the result.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.google.common.base.Strings;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

public class PropertyColumn<T extends Entity> extends BaseColumn {
  private final BeanPropertyDefinition property;
  private final EntityMetadata<T> metadata;
  private BeanPropertyDefinition overrideProperty;

  public PropertyColumn(ColumnSpec naming,
      String fieldName,
      String columnName,
      BeanPropertyDefinition property,
      EntityMetadata<T> metadata) {
    // BaseColumn encodes the column name using the entity's bean type, not the property's type.
    super(naming, fieldName, columnName, metadata.getBeanType());
    this.property = property;
    this.metadata = metadata;
  }

  public PropertyColumn(ColumnSpec naming,
      BeanPropertyDefinition property,
      EntityMetadata<T> metadata) {
    super(naming, property.getName(), columnNameOf(property), metadata.getBeanType());
    this.property = property;
    this.metadata = metadata;
  }

  public PropertyColumn(BaseColumn base,
      BeanPropertyDefinition property,
      EntityMetadata<T> metadata) {
    this(base.getNamingStrategy(), property, metadata);
  }

  /**
   * Only the class of the mapped param matters here, so a no-op resolver is enough.
   */
  public boolean isEmbedded() {
    return buildMapping(new NoopNameResolver()) instanceof EmbeddedFieldParam;
  }
  static private String columnNameOf(BeanPropertyDefinition property) {
    // use the column name from the @Converted annotation when it is set
    Converted converted = AnnotationUtil.getConvertedAnnotation(property);
    // emptyToNull makes a blank columnName count as unset, so "" falls back to the property name.
    String columnName = Strings.emptyToNull(converted != null ? converted.columnName() : "");
    return columnName != null ? converted.columnName() : property.getName();
  }
  /**
   * @return the property
   */
  public BeanPropertyDefinition getProperty() {
    return property;
  }
  /**
   * @return the metadata
   */
  public EntityMetadata<T> getMetadata() {
    return metadata;
  }
  public Class<?> getFieldType() {
    // The override, when set, replaces the property only here. The type comes from the backing
    // field's declaration.
    return (overrideProperty != null ? overrideProperty : property)
      .getField().getAnnotated().getType();
  }
  public FieldParam<?> buildMapping(FieldResolver nameResolver) {
    JoinAnnotation joinAnnotation = AnnotationUtil.getJoinAnnotation(property);
    Field field;
    if (joinAnnotation != null) {
      // A join annotation qualifies the column by the annotation's table and bypasses the
      // resolver.
      field = DSL.field(DSL.name(joinAnnotation.table(), getColumnName()));
    } else {
      field = metadata.field(getColumnName(), nameResolver);
    }
    return getNamingStrategy().toParam(field);
  }
  /**
   * Create a jooq condition for a property value
   *
   * @param entity the entity create a condition for
   */
  public Condition toCondition(Entity entity, FieldResolver nameResolver) {
    // The compared value comes from the property's getter on the given entity.
    return buildMapping(nameResolver).createCondition(
        getProperty().getGetter().getValue(entity),
            getProperty().getName());
  }


  /**
   * Overrides the property used to determine {@link #getFieldType()}.
   */
  public void setOverrideProperty(BeanPropertyDefinition overrideProperty) {
    // This affects getFieldType only; buildMapping and toCondition keep using the original
    // property.
    this.overrideProperty = overrideProperty;
  }
}
