/*
 * Value holder for one property change, tagged NEW, UPDATE or OUT_OF_ORDER_UPDATE, with two
 * required values and two optional ones. The factories fix which optionals are present: NEW has
 * neither, UPDATE has only the third, and OUT_OF_ORDER_UPDATE has the third plus whatever fourth
 * the caller passes. The constructor is package-private, so code outside the package must use the
 * factories.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.EnumSet;

/**
 * Captures a change of a property value.
 */
@Deprecated
public class PropertyChange {
  public enum ChangeType {
    NEW,
    UPDATE,
    OUT_OF_ORDER_UPDATE
  }

  /**
   * NEW and UPDATE count as active. For any non-null type, exactly one of isNewOrUpdate and
   * isOutOfOrder is true.
   */
  private static final EnumSet<ChangeType> ACTIVE_CHANGE_TYPES =
      EnumSet.of(ChangeType.NEW, ChangeType.UPDATE);

  private final ChangeType type;
  private final PropertyProtos.PropertyValue firstValue;
  private final PropertyProtos.PropertyValue secondValue;
  private final Optional<PropertyProtos.PropertyValue> thirdValue;
  private final Optional<PropertyProtos.PropertyValue> fourthValue;

  PropertyChange(
      ChangeType type,
      PropertyProtos.PropertyValue firstValue,
      PropertyProtos.PropertyValue secondValue,
      Optional<PropertyProtos.PropertyValue> thirdValue,
      Optional<PropertyProtos.PropertyValue> fourthValue) {
    this.type = type;
    this.secondValue = secondValue;
    this.firstValue = firstValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
  }

  public ChangeType getType() {
    return type;
  }

  public PropertyProtos.PropertyValue getFirstValue() {
    return firstValue;
  }

  public PropertyProtos.PropertyValue getSecondValue() {
    return secondValue;
  }

  public Optional<PropertyProtos.PropertyValue> getThirdValue() {
    return thirdValue;
  }

  public Optional<PropertyProtos.PropertyValue> getFourthValue() {
    return fourthValue;
  }

  public boolean isNewOrUpdate() {
    return ACTIVE_CHANGE_TYPES.contains(type);
  }

  public boolean isOutOfOrder() {
    return ChangeType.OUT_OF_ORDER_UPDATE == type;
  }

  public static PropertyChange createNew(PropertyProtos.PropertyValue firstValue, PropertyProtos.PropertyValue secondValue) {
    return new PropertyChange(
        ChangeType.NEW,
        firstValue,
        secondValue,
        Optional.<PropertyProtos.PropertyValue>absent(),
        Optional.<PropertyProtos.PropertyValue>absent());
  }

  /**
   * Optional.of throws NullPointerException for a null third value, while the first two values are
   * stored without a check.
   */
  public static PropertyChange createUpdate(
      PropertyProtos.PropertyValue firstValue, PropertyProtos.PropertyValue secondValue, PropertyProtos.PropertyValue thirdValue) {
    return new PropertyChange(
        ChangeType.UPDATE,
        firstValue,
        secondValue,
        Optional.of(thirdValue),
        Optional.<PropertyProtos.PropertyValue>absent());
  }

  public static PropertyChange createOutOfOrderUpdate(
      PropertyProtos.PropertyValue firstValue,
      PropertyProtos.PropertyValue secondValue,
      PropertyProtos.PropertyValue thirdValue,
      Optional<PropertyProtos.PropertyValue> fourthValue) {
    // The fourth Optional is stored as passed, so the caller decides whether it is present.
    return new PropertyChange(
        ChangeType.OUT_OF_ORDER_UPDATE,
        firstValue,
        secondValue,
        Optional.of(thirdValue),
        fourthValue);
  }
}
