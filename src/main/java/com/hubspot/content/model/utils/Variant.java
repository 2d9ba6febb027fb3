/*
 * A value tagged as null, numeric, string or map. Numeric values are held as BigDecimal, Long or
 * Double, depending on the constructor. Equality and hashing convert finite numbers to BigDecimal,
 * so the same number compares equal whatever class holds it. Ordering compares the type first and
 * then the value. VariantDeserializer builds instances from JSON, and exportValue unwraps them.
 */
package com.hubspot.content.model.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.hubdb.types.ComplexType;
import com.hubspot.content.model.hubdb.types.Exportable;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Jackson reads values only through VariantDeserializer, and the type-related getters are excluded
 * from serialization.
 */
@JsonDeserialize(using = VariantDeserializer.class)
public class Variant implements Exportable, Comparable {

  public enum Type {
    NULL,
    NUMERIC,
    STRING,
    MAP;
  }

  /**
   * The no-argument constructor therefore leaves a NULL variant with a null value.
   */
  private Type type = Type.NULL;
  private Object value;

  public Variant() {

  }

  public Variant(Type type) {
    this.type = type;
  }

  public Variant(BigDecimal value) {
    this.type = Type.NUMERIC;
    this.value = value;
  }

  /**
   * Int and short arguments widen to this constructor, so they are stored as Long.
   */
  public Variant(long value) {
    this.type = Type.NUMERIC;
    this.value = value;
  }

  public Variant(String value) {
    this.type = Type.STRING;
    this.value = value;
  }

  /**
   * Float arguments widen to this constructor and are stored as Double.
   */
  public Variant(double value) {
    this.type = Type.NUMERIC;
    this.value = value;
  }

  public Variant(ComplexType value) {
    this.type = Type.MAP;
    this.value = value;
  }

  public Object getValue() {
    return value;
  }


  @JsonIgnore
  public Type getType() {
    return type;
  }

  @JsonIgnore
  public boolean isNull() {
    return type == Type.NULL;
  }

  /**
   * A MAP variant reports its complex value's own type name, and a MAP variant with a null value
   * reports "null".
   */
  @JsonIgnore
  public String getTypeString() {
    if (type == Type.NUMERIC) {
      return "number";
    } else if (type == Type.STRING) {
      return "string";
    } else if (type == Type.MAP && value != null) {
      return getComplexValue().getType();
    }

    return "null";
  }

  /**
   * Dispatch uses the exact runtime class and requires a non-null value. A Double truncates toward
   * zero, so 2.9 gives 2. Strings and maps return null.
   */
  public Long getLongValue() {
    if (value.getClass() == BigDecimal.class) {
      return ((BigDecimal) value).longValue();
    } else if (value.getClass() == Double.class) {
      return ((Double) value).longValue();
    } else if (value.getClass() == Long.class) {
      return ((Long) value);
    } else {
      return null;
    }
  }

  public String asString() {
    return (String) value;
  }

  public Double getDoubleValue() {
    if (value.getClass() == BigDecimal.class) {
      return ((BigDecimal) value).doubleValue();
    } else if (value.getClass() == Double.class) {
      return (Double) value;
    } else if (value.getClass() == Long.class) {
      return ((Long) value).doubleValue();
    } else {
      return null;
    }
  }

  public BigDecimal getBigDecimalValue() {
    if (value.getClass() == BigDecimal.class) {
      return (BigDecimal) value;
    } else if (value.getClass() == Double.class) {
      // Going through toString keeps the decimal text, so a Double 0.1 becomes exactly 0.1 rather
      // than its binary expansion.
      return new BigDecimal(value.toString());
    } else if (value.getClass() == Long.class) {
      return new BigDecimal(value.toString());
    } else {
      return null;
    }
  }

  public ComplexType getComplexValue() {
    return (ComplexType) value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Variant variant = (Variant) o;
    // Differing tags are never equal, so STRING "1" never equals NUMERIC 1.
    if (type != variant.type) return false;

    Object current = this.value;
    Object other = variant.value;
    // Finite numbers compare by value via BigDecimal compareTo, so 1.0 equals 1.00 and 1
    // regardless of scale or holder class.
    if (type == Type.NUMERIC && isFiniteNumber(current) && isFiniteNumber(other)) {
      return getBigDecimalValue().compareTo(variant.getBigDecimalValue()) == 0;
    }
    // NaN, infinite and non-numeric values use plain equality, under which a Double NaN equals
    // another Double NaN.
    return Objects.equals(current, other);
  }

  private static boolean isFiniteNumber(Object v) {
    if (v instanceof Double) {
      return !((Double) v).isNaN() && !((Double) v).isInfinite();
    }
    return v != null && (v.getClass() == BigDecimal.class || v.getClass() == Long.class);
  }

  @Override
  public int hashCode() {
    if (type == Type.NUMERIC && isFiniteNumber(value)) {
      // Stripping trailing zeros makes 1, 1.0 and 1.00 hash alike, which matches the
      // scale-insensitive equals.
      return Objects.hash(type, getBigDecimalValue().stripTrailingZeros());
    }
    return Objects.hash(type, value);
  }

  @Override
  public String toString() {
    return "{" + "type=" + getTypeString() + ", value=" + value + '}';
  }


  public static Variant nullVariant() {
    return new Variant(Type.NULL);
  }

  @Override
  public Object exportValue() {
    switch (type) {
      case NULL:
        return null;
      case MAP:
        // MAP variants delegate to the complex value's own export.
        return getComplexValue().exportValue();
      default:
        return value;
    }
  }

  /**
   * Matching uses the exact class, so an Integer or a Double argument throws
   * IllegalArgumentException.
   */
  public static Variant fromObject(Object value) {
    if (value == null) {
      return new Variant();
    } else if (value.getClass() == BigDecimal.class) {
      return new Variant((BigDecimal) value);
    } else if (value.getClass() == ComplexType.class) {
      return new Variant((ComplexType) value);
    } else if (value.getClass() == String.class) {
      return new Variant((String) value);
    } else if (value.getClass() == Long.class) {
      return new Variant((Long) value);
    } else {
      throw new IllegalArgumentException(String.format("Cannot create a variant " +
          "from '%s' of type '%s'", value, value.getClass()));
    }
  }

  public int compareValues(Variant other) {
    if (type != other.getType()) {
      // A higher ordinal sorts first, which gives the order MAP, STRING, NUMERIC, NULL.
      return type.ordinal() > other.getType().ordinal() ? -1 : 1;
    }
    switch (type) {
      case STRING:
        return asString().compareTo(other.asString());
      case NUMERIC:
        return getBigDecimalValue().compareTo(other.getBigDecimalValue());
      case MAP:
        // Equal maps give 0, and any unequal pair gives 1 whichever side is first.
        return getComplexValue().equals(other.getComplexValue()) ? 0 : 1;
      default:
        // Only NULL reaches this branch, and two NULL variants compare as equal.
        return 0;
    }
  }

  @Override
  public int compareTo(Object obj) {
    // A non-Variant argument throws ClassCastException.
    Variant variant = (Variant) obj;
    return compareValues(variant);
  }
}
