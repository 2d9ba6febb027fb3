package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.PropertyFilterProto;
import com.hubspot.content.ProtoMessages.PropertyFilterProto;
import com.hubspot.content.ProtoMessages.PropertyFilterProto.PropertyOperator;

/**
 * An action holding a property filter
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyFilterDto extends WorkflowAction {
  /**
   * The filter's property name and operator live in this proto builder. Each stays absent until
   * set.
   */
  private final PropertyFilterProto.Builder data;

  public PropertyFilterDto() {
    super();
    data = PropertyFilterProto.newBuilder();
  }

  /**
   * The cast throws ClassCastException when msg is not a PropertyFilterProto.
   */
  public PropertyFilterDto(EntityRef ref, GeneratedMessageV3 msg) {
    super(ref, msg);
    data = ((PropertyFilterProto) msg).toBuilder();
  }

  /**
   * The entity ref is taken from the proto for the superclass, and the whole message is kept as a
   * builder.
   */
  public PropertyFilterDto(PropertyFilterProto proto) {
    super(proto.getEntityRef());
    data = proto.toBuilder();
  }

  /**
   * The name of the property to filter on
   */
  public Optional<String> getPropertyName() {
    return data.hasPropertyName() ? Optional.of(data.getPropertyName()) : Optional.<String> absent();
  }

  /**
   * The name of the property to filter on; null is ignored
   */
  public void setPropertyName(String propertyName) {
    if (propertyName != null) {
      data.setPropertyName(propertyName);
    }
  }

  /**
   * The operator to apply for this filter
   */
  public Optional<PropertyOperator> getOperator() {
    return data.hasOperator() ? Optional.of(data.getOperator()) : Optional.<PropertyOperator> absent();
  }

  /**
   * The operator to apply for this filter; null is ignored
   */
  public void setOperator(PropertyOperator operator) {
    // A null operator leaves any earlier operator in place instead of clearing it.
    if (operator != null) {
      data.setOperator(operator);
    }
  }

  /**
   * Each call writes the current action into data, overwriting any earlier one. Setters called
   * afterwards still change what the next call builds.
   */
  public PropertyFilterProto toProto() {

    return data
        .setAction(getActionBuilder())
        .build();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder ref) {
    return ref.setPropertyFilter(toProto());
  }
}
